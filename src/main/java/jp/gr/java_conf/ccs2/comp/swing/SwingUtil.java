/*
 * Scales every Font in the Swing look-and-feel defaults by a factor, in place, so components that
 * read these defaults later get the new sizes.
 */
package jp.gr.java_conf.ccs2.comp.swing;

import java.awt.Font;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * swing関係のユーティリティ。<br>
 */
public class SwingUtil {

    /**
     * リソース忠のすべてのフォントを拡大します(倍類)。<br>
     * @param num 倍率。
     */
    public static void magnifyAllFont(float num) {
        List aList = new LinkedList();
        UIDefaults uid = UIManager.getDefaults();
        Enumeration keys = uid.keys();
        Object aKey,aValue;
        while (keys.hasMoreElements()) {
            aKey = keys.nextElement();
            aValue = uid.get(aKey);
            if (!(aValue instanceof Font)) {
                continue;
            } else if (aList.contains(aValue)) {
                continue;
            } else {
                // ゴミとして残らないか不安
                Font font = (Font)aValue;
                font = font.deriveFont(font.getSize2D() * num);
                uid.put(aKey,font);
                aList.add(font);
            }
        }
    }
}
