/*
 * Keeps a static count of open frames: init adds one, exitWindow removes one after the superclass
 * closes the window, and the JVM exits when the count reaches zero.
 */
package jp.gr.java_conf.ccs2.comp;

/**
 * 閉じても実行継続するフレーム。すべてのフレームが閉じたときにプログラムが終了する。<br>
 * 対象とするプログラムは、実行中のスレッドが他にないものとする。
 */
public class WFrame extends CFrame {

    static int num = 0;

    public WFrame() {
    }

    public WFrame(String s) {
        super(s);
    }

    protected void init() {
        super.init();
        num++;
    }

    public void exitWindow() {
        super.exitWindow();
        num--;
        if (num == 0)
            System.exit(0);
    }
}
