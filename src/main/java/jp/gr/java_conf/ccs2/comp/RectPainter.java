/*
 * Paints a rectangle in layers: paint first runs the prepainter chain, innermost painter first,
 * then this painter's work, so each painter draws over the ones before it.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class RectPainter
{
    protected RectPainter prepainter=null;

    protected RectPainter()
    {
        this(null);
    }

    protected RectPainter(RectPainter p)
    {
        prepainter = p;
    }

    public final void paint(Graphics g,Rectangle r)
    {
        if(prepainter!=null)
            prepainter.paint(g,r);
        work(g,r);
    }

    public final void setPrepainter(RectPainter p)
    {
        prepainter = p;
    }

    public final RectPainter getPrepainter()
    {
        return prepainter;
    }

    /**
     * Subclasses draw only their own layer here, while paint handles the chain.
     */
    protected abstract void work(Graphics g,Rectangle r);

}
