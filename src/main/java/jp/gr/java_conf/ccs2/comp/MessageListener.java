package jp.gr.java_conf.ccs2.comp;

/**
 * 部品からの通知を受け取る。
 */
public interface MessageListener {
	/**
	 * @param name 通知の名前 ("tab", "fin" など)
	 * @param type 通知の種類
	 * @param arg  通知に付く値
	 */
	public void message(String name, int type, Object arg);
}
