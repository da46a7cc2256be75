/*
 * Modal OK/CANCEL dialog with a message label and one text field. doModal loads the field from
 * data. OK, by button or by Enter in the field, copies the field text back into data, so getData
 * after doModal returns true holds the entered text. After cancel, data keeps its earlier value.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InputDialog extends AbstractDialog
{
    protected String data;
    protected boolean noEmpty=false;
    protected Label label;
    protected TextField field;

    public InputDialog(Frame f,String title,String message)
    {
        super(f,title,Style_OKCANCEL);
        // label was created by init during the super constructor; packing again fits the new
        // message.
        label.setText(message);
        
        pack();
    }

    public String getData(){ return data; }
    public void setData(String data){ this.data=data; }

    public boolean doModal()
    {
        // null data shows an empty field.
        if(data==null)
            field.setText("");
        else
            field.setText(data);
        return super.doModal();
    }

    protected void onOk()
    {
        data = field.getText();
    }

    protected Panel init()
    {
        Panel p = new Panel(new BorderLayout());
        label = new Label("message dialog");
        p.add(label,BorderLayout.NORTH);

        field = new TextField(30);
        field.addActionListener
            (new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    // Enter in the field acts as OK.
                    onOkRoot();
                }
            });
        p.add(field,BorderLayout.CENTER);

        return p;
    }

    public static void main(String[] args)
    {
        WFrame f = new WFrame("message test");
        f.add(new Label("[hello]"),BorderLayout.CENTER);
        f.pack();
        f.show();
        InputDialog dialog = new InputDialog(f,"Window Title","Message");
        dialog.doModal();
    }
}
