/*
 * Frame with a close button along its bottom edge; both the button and the window's close box call
 * exitWindow, which disposes the frame.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CFrame extends Frame
{
    public CFrame()
    {
        super();
        init();
    }

    public CFrame(String title)
    {
        super(title);
        init();
    }

    /**
     * Runs from both constructors; a subclass that overrides it loses the close button and the
     * closing listener unless it calls super.init().
     */
    protected void init()
    {
        Button b=new Button("close");
        b.addActionListener
            (new ActionListener(){
                public void actionPerformed(ActionEvent e)
                {
                    exitWindow();
                }
            });
        addWindowListener
            (new WindowAdapter(){
                public void windowClosing(WindowEvent e)
                {
                    exitWindow();
                }
            });
            add(b,BorderLayout.SOUTH);
    }

    public void exitWindow()
    {
        dispose();
    }
}
