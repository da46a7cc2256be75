/*
 * FontInfo holding one foreground color, one background color and one font. The setters ignore
 * null, so a stored value can be replaced but not cleared by them, while the constructor stores
 * whatever it is given.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Font;

public class OriginalFont implements FontInfo
{
    Color foreColor;
    Color backColor;
    Font font;
    public void setBackground(Color c)
    {
        if(c==null)
            return;
        backColor=c;
    }
    public void setForeground(Color c)
    {
        if(c==null)
            return;
        foreColor=c;
    }
    public Color getBackground()
    {
        return backColor;
    }
    public Color getForeground()
    {
        return foreColor;
    }

    /**
     * kind 0 gives the foreground; any other value gives the background.
     */
    public Color getColor(int kind)
    {
        if(kind==0)
            return foreColor;
        else
            return backColor;
    }
    public void setColor(Color b,Color f)
    {
        // If either color is null, neither one changes.
        if( f==null | b==null )
            return;
        foreColor=f;
        backColor=b;
    }

    public void setFont(Font f)
    {
        if(f!=null)
            font=f;
    }
    
    public OriginalFont(Color f,Color b,Font font)
    {
        foreColor=f;
        backColor=b;
        this.font=font;
    }

    /**
     * kind is ignored; every kind gets the same font.
     */
    public Font getFont(int kind)
    {
        return font;
    }

}
