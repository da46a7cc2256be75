/*
 * Base for modal AWT dialogs with an OK button and, for Style_OKCANCEL, a CANCEL button too. The
 * constructor puts the subclass's init panel in the center and the buttons below it. doModal shows
 * the dialog, blocks until it is disposed, and returns success. OK runs onOk, sets success and
 * disposes; cancel clears success and disposes.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** モーダルなダイアログの基盤となるダイアログ */
public abstract class AbstractDialog extends Dialog
{

    protected boolean success=false;
    protected Button okButton;

    /**
     * Read only in the constructor, so changing them later does not relabel the buttons.
     */
    protected String sok="OK";
    protected String scancel="CANCEL";

    //スタイル
    public static int Style_OK=1;
    public static int Style_OKCANCEL=2;

    public AbstractDialog(Frame f,String title)
    {
        this(f,title,Style_OK);
    }

    public AbstractDialog(Frame f, String title, int style)
    {
        super(f,title,true);
        // init runs inside this super constructor, before subclass field initializers run, so any
        // field a subclass sets in init must have no initializer or it would be overwritten
        // afterward.
        add(init(),BorderLayout.CENTER);
        Panel bottomPanel = new Panel();
        Button okb=new Button(sok);
        okb.addActionListener
            (new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onOkRoot();
            }
        });
        bottomPanel.add(okb);
        okButton=okb;
        if(style==Style_OKCANCEL)
        {
            Button cancelb=new Button(scancel);
            cancelb.addActionListener
                (new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    onCancel();
                }
            });
            bottomPanel.add(cancelb);
        }
        add(bottomPanel,BorderLayout.SOUTH);
        pack();
    }

    public boolean doModal()
    {
        show();
        return success;
    }

    /** ダイアログ中央に置くパネルを作る */
    protected abstract Panel init();

    protected void onOk(){}

    protected void enableOk(boolean flag)
    {
        okButton.setEnabled(flag);
    }

    /**
     * onOk runs first, so a subclass can copy its input before the dialog is disposed.
     */
    protected void onOkRoot()
    {
        onOk();
        success=true;
        dispose();
    }

    protected void onCancel()
    {
        success=false;
        dispose();
    }


}
