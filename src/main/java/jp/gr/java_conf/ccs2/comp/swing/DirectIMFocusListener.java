/*
 * Turns kanji input off when a component gains focus, so typing goes in directly; focus loss works
 * as inherited.
 */
package jp.gr.java_conf.ccs2.comp.swing;

import java.awt.event.FocusEvent;

/**
 * IMEをコントロールするフォーカス・リスナー。<br>
 * フォーカス取得時にIMEを無効化し、直接入力を可能にする。<br>
 */
public class DirectIMFocusListener extends IMEFocusListener {

    /**
     * フォーカス取得時に呼び出されます。<br>
     * 
     * @param event FocusListener呼び出し時のイベント。
     */
    public void focusGained(FocusEvent event) {
        activateIME(event.getComponent(), false);
    }
}
