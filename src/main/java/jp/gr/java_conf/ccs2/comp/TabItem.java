/*
 * Draws one tab of a TabCtrl as an AWT canvas and passes mouse presses on it to the parent, which
 * does the selecting. The tab's size is its text size, measured through RichString, plus margins
 * supplied by the parent. That size is set in addNotify and again in paint whenever isRepaint is
 * set. getPreferredSize returns it, so the parent's layout follows the text. Fonts, colours,
 * offsets, the cut size and delta all come from the parent, and the active flag chooses the
 * selected font and a raised outline.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * TabCtrlの構成要素になるキャンバスアイテムです。<br>
 * 自分自身のタブの枠を描画します。<br>
 * 可変枠はキャンバスのもつpreferredSizeとして表現しています。<br>
 *
 * @see TabCtrl
 */
class TabItem extends Canvas {

    // メンバ変数
    TabCtrl parent;
    /**
     * Text of the tab, together with the font info used both to measure it and to draw it.
     */
    RichString contents;
    boolean active;
    /**
     * When true, the next paint remeasures the text, resizes the tab and asks the parent to lay
     * out again. It starts true, and setTabName sets it again.
     */
    boolean isRepaint;
    /**
     * Identifier handed in by the creator and returned unchanged by getKey.
     */
    String key;

    // コンストラクタ
    TabItem(String contents, String key, TabCtrl parent) {
        super();

        this.contents = new RichString(contents, parent.getFontInfo());
        this.parent = parent;
        this.key = key;
        this.isRepaint = true;

        // リスナの登録
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Selection is left to the parent; this handler does not change the tab's own
                // active flag.
                TabItem.this.parent.selectTab(TabItem.this);
            }
        });
    }

    /**
     * TabItemの状態に応じて，描画に必要なフォント情報を更新します。
     */
    public void updateInfo() {
        if (this.isActive()) {
            this.contents.setFontInfo(parent.getSelectedFontInfo());
        } else {
            this.contents.setFontInfo(parent.getFontInfo());
        }
        repaint();
    }

    /**
     * このタブのキーを返します。
     */
    String getKey() {
        return this.key;
    }

    /**
     * この TabItemの活性状態を設定します。
     */
    void setActive(boolean flag) {
        this.active = flag;
        updateInfo();
    }

    /**
     * この TabItemの活性状態を返します。
     */
    boolean isActive() {
        return this.active;
    }

    /**
     * この TabItemの名前を返します。
     */
    String getTabName() {
        return contents.getContents();
    }

    /**
     * この TabItemの名前を設定します。
     */
    void setTabName(String name) {
        contents.setContents(name);
        this.isRepaint = true;
        repaint();
    }

    // 派生可能なする上でprotectedに
    protected Color getDarkGray() {
        // Colour indices used with the parent: 0 foreground, 1 background, then the named tones.
        return parent.getColor(TabCtrl.DARKGRAY);
    }

    protected Color getLightGray() {
        return parent.getColor(TabCtrl.LIGHTGRAY);
    }

    protected Color getTabForground() {
        return parent.getColor(0);
    }

    protected Color getTabBackground() {
        return parent.getColor(1);
    }

    protected Color getGray() {
        return parent.getColor(TabCtrl.GRAY);
    }

    public void addNotify() {

        super.addNotify();
        // Measuring is done once the canvas is attached, so its size is known before the parent
        // lays it out.
        Dimension size = mesureSize();
        this.setSize(parent.getTotalWidth(size.width),
                parent.getTotalHeight(size.height));
    }

    // コンポーネントのサイズ関係

    public Dimension getPreferredSize() {
        // Returns the size set by addNotify or paint, so layout managers keep the tab at its
        // measured text size plus margins.
        return this.getSize();
    }

    /**
     * このコンポーネントでの文字列をふくんだサイズを返します。<br>
     */
    protected Dimension mesureSize() {
        return contents.getSize(this);

    }

    // 描画関係

    public void update(Graphics g) {
        // Overrides Canvas.update so the area is not cleared first, because paint fills the whole
        // background itself. The font is chosen again from the active flag before painting.
        if (this.isActive()) {
            this.contents.setFontInfo(parent.getSelectedFontInfo());
        } else {
            this.contents.setFontInfo(parent.getFontInfo());
        }
        paint(g);
    }

    public void paint(Graphics g) {
        if (isRepaint) {
            Dimension size;
            // Measures with the painting Graphics, then adds the parent's margins. The doLayout
            // call lets neighbouring tabs move when the width changes.
            size = contents.getSize(g);
            this.setSize(parent.getTotalWidth(size.width),
                    parent.getTotalHeight(size.height));
            isRepaint = false;
            parent.doLayout();
        }

        // getSize returns a copy, so decrementing width and height below does not resize the
        // component. The minus one keeps the lines inside the last pixel row and column.
        Dimension size = this.getSize();
        if (size == null) {
            isRepaint = true;
            return;
        }

        // 充填パターンを描画
        Color pattern = this.getTabBackground();
        if (pattern != null) {
            g.setColor(pattern);
            g.fillRect(0, 0, size.width, size.height);
        }

        // まず座標をさだめる

        // 指定すべき周囲長

        int delta = parent.getDelta();

        size.width--;
        size.height--;

        // x0の値はタブのアクティブ/非アクティブによって可変する

        int x0 = isActive() ? 0 : delta;

        // An inactive tab is shifted right and down by delta, which makes the active one look
        // raised. Example with delta 2, top offset 0, bottom offset 3 and a 50 by 20 tab: active
        // gives x1 0, y1 0, x2 47, y2 16; inactive gives x1 2, y1 2, x2 49, y2 16.
        int x1 = x0;
        int y1 = x0 + parent.getTopOffset();
        int x2 = x0 + size.width - delta;
        int y2 = size.height - parent.getBottomOffset();

        // 文字列をオフセット付きで描画

        g.setColor(this.getTabForground());
        contents.drawContents(g, x1 + parent.getHorizontalOffset(),
                y1 + parent.getVarticalOffset());

        // 枠を描画してゆく

        // gray status
        g.setColor(this.getGray());
        // Gray outer outline, in order: the left edge, the cut corner as a diagonal of getCutSize
        // pixels, the top edge, and an inner right edge one pixel left of x2.
        g.drawLine(x1, y1 + parent.getCutSize(), x1, y2);
        g.drawLine(x1, y1 + parent.getCutSize(), x1 + parent.getCutSize(), y1);
        g.drawLine(x1 + parent.getCutSize(), y1, x2, y1);
        g.drawLine(x2 - 1, y1 + 1, x2 - 1, y2);

        // middle status

        // 充填パターン
        pattern = this.getTabBackground(); // まず背景
        g.setColor(pattern);

        // An inactive tab paints the strip from y2 down with the background. An active one only
        // covers the delta-wide gap to its right.
        if (!isActive()) {
            // パターンの充填
            g.fillRect(0, y2, x2 + delta, y2 + parent.getBottomOffset());
        } else {
            g.drawLine(x2, y2, x2 + delta, y2); // 長めに

            //  active時の背景
            g.fillRect(x2 + 1, y1 + 2, delta, y2 - 3 - y1);
        }

        //light-gray-status
        g.setColor(this.getLightGray()); // ライト・グレー
        // Light-gray highlight one pixel inside the gray outline, ending two pixels before x2.
        g.drawLine(x1 + 1, y1 + parent.getCutSize(), x1 + 1, y2 - 1);
        g.drawLine(x1 + 1, y1 + parent.getCutSize(), x1 + parent.getCutSize(),
                y1 + 1);
        g.drawLine(x1 + parent.getCutSize(), y1 + 1, x2 - 2, y1 + 1);

        // The bottom line runs under the whole inactive tab but only to the right of an active
        // tab, which leaves the active tab open toward what lies below it.
        if (!isActive()) {
            // bottom status
            g.drawLine(0, y2, x2 + delta, y2);
        } else {
            g.drawLine(x2, y2, x2 + delta, y2);
        }

        // dark-gray-status
        g.setColor(this.getDarkGray()); // ダーク・グレー
        // Dark-gray shadow along the outer right edge.
        g.drawLine(x2, y1, x2, y2 - 1);
    }
}
