/*
 * Edit-lock contract that ProjectData implements with a synchronized flag.
 */
package arg.money;

public interface ReservableObject {

    /**
     * 設定変更フラグをロックする
     */
    public boolean lock();

    /**
     * 設定変更フラグを得る
     */
    public boolean isLocked();

    /**
     * 設定変更フラグを解除する
     */
    public void unlock();

}
