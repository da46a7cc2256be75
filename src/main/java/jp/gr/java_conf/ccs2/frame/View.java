package jp.gr.java_conf.ccs2.frame;

/**
	view interface:
	Documentに接続されるview。
*/
public interface View {
   /**
   documentから更新を通知される
   */
  public void update(Object arg);

   /**
   viewを閉じる
   */
   public void closeView();
}
