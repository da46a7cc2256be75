/*
 * Focus listener that enables kanji input when focus is gained and resets it when focus is lost.
 * Both go through the static activateIME, which other code can also call directly.
 */
package jp.gr.java_conf.ccs2.comp.swing;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;

/**
 * IMEをコントロールするフォーカス・リスナー。<br>
 */
public class IMEFocusListener extends FocusAdapter {

    /**
     * フォーカス取得時に呼び出されます。<br>
     * 
     * @param evt FocusListener呼び出し時のイベント。
     */
    public void focusGained(FocusEvent evt) {
        activateIME(evt.getComponent(), true);
    }

    /**
     * フォーカス喪失時に呼び出されます。<br>
     * 
     * @param evt FocusListener呼び出し時のイベント。
     */
    public void focusLost(FocusEvent evt) {
        activateIME(evt.getComponent(), false);
    }

    /**
     * IME(かな漢字変換)利用の on/off。<br>
     * 
     * @param component 対象となるGUIコンポーネント。
     * @param flag true ならIMEを有効化。false の場合は無効。
     */
    public static void activateIME(Component component, boolean flag) {

        // true limits the input context to the KANJI subset; null removes any subset limit.
        if (flag)
            component.getInputContext().setCharacterSubsets(
                    new Character.Subset[] { InputSubset.KANJI });
        else
            component.getInputContext().setCharacterSubsets(null);
    }
}
