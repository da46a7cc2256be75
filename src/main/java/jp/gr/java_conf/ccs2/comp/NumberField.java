/*
 * Text field holding a double with optional upper and lower bounds. setMax and setMin switch each
 * bound on, and clearMax and clearMin switch it off. getValue parses the text and throws
 * NumberFormatException when it is not a number or falls outside an active bound; getValues
 * returns a caller-given fallback instead.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.TextField;

public class NumberField extends TextField
{
    double max=0;
    double min=0;
    boolean maxb=false;
    boolean minb=false;
    public NumberField(double v,double ma,double mi)
    {
        // The max is set before the min, so a bad pair is reported when the min is set.
        this(v);
        setMax(ma);
        setMin(mi);
    }
    public NumberField(double v)
    {
        super(d2s(v));
    }

    public NumberField()
    {
        super();
    }
    public void setMax(double a)
    {
        max=a;
        maxb=true;
        // Only prints a message; the range is kept, and with min above max getValue rejects every
        // number.
        if(minb && min>max)
            System.out.println("bad range:NumberField");
    }
    public void clearMax()
    {
        maxb=false;
    }
    public void setMin(double a)
    {
        min=a;
        minb=true;
        if(maxb && min>max)
            System.out.println("bad range:NumberField");
    }
    public void clearMin()
    {
        minb=false;
    }
    public double getValue() throws NumberFormatException
    {
        double d = s2d(getText());
        // Bounds are inclusive: with max 10, 10 passes and 10.5 throws.
        if(maxb && d>max)
            throw new NumberFormatException();
        if(minb && d<min)
            throw new NumberFormatException();
        return d;
    }
    public double getValues(double ex)
    {
        try
        {
            double d = s2d(getText());
            if(maxb && d>max)
                throw new NumberFormatException();
            if(minb && d<min)
                throw new NumberFormatException();
            return d;
        }
        catch(NumberFormatException e)
        {
            return ex;
        }
    }
    public void setValue(double d)
    {
        setText(d2s(d));
    }

    protected static String d2s(double v)
    {
        return Double.toString(v);
    }

    /**
     * Double.valueOf also accepts surrounding whitespace and "NaN" or "Infinity"; NaN passes both
     * bound checks because every comparison with it is false.
     */
    protected static double s2d(String s) throws NumberFormatException
    {
        return Double.valueOf(s).doubleValue();
    }
}
