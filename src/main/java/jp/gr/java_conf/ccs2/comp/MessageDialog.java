/*
 * Modal dialog showing one line of message text with an OK button, or with OK and CANCEL when
 * style is Style_OKCANCEL.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class MessageDialog extends AbstractDialog
{
    /**
     * It has no initializer because init assigns it during the super constructor, and an
     * initializer would reset it to null afterward.
     */
    Label label;

    public MessageDialog(Frame f,String title,String message)
    {
        this(f,title,message,Style_OK);
    }

    public MessageDialog(Frame f,String title,String message,int style)
    {
        super(f,title,style);
        // The label first shows placeholder text; the real message goes in here, and pack resizes
        // the dialog to fit it.
        label.setText(message);
        pack();
    }

    protected Panel init()
    {
        Panel p = new Panel();
        label = new Label("message dialog");
        p.add(label);
        return p;
    }

    public static void main(String[] args)
    {
        WFrame f = new WFrame("message test");
        f.add(new Label("[hello]"),BorderLayout.CENTER);
        f.pack();
        f.show();
        MessageDialog dialog = new MessageDialog(f,"Window Title","Message");
        dialog.doModal();
    }
}
