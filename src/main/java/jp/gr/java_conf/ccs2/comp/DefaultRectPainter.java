/*
 * RectPainter layer that fills the whole rectangle with one color, white unless the constructor is
 * given another.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DefaultRectPainter extends RectPainter
{
    protected Color bgColor = Color.white;

    public DefaultRectPainter()
    {
        super();
    }

    public DefaultRectPainter(Color c)
    {
        super();
        bgColor = c;
    }

    /**
     * Runs after any prepainter, so it covers whatever that drew.
     */
    protected void work(Graphics g,Rectangle r)
    {
        g.setColor(bgColor);
        g.fillRect(r.x,r.y,r.width,r.height);
    }

}
