package arg.money.gui;

import arg.money.DataLockingException;
import arg.money.SessionData;
import arg.money.SystemInfo;
import arg.money.SystemUtil;
import arg.money.UserData;
import arg.money.UserShell;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.ccs2.frame.Document;

public class DMenu extends JFrame implements UserShell {

    SessionData session;
    SystemInfo systemInfo;


    /**
     * One Document is shared by every explorer and report window opened here: update sends it a
     * pid and close sends it null.
     */
    Document document = new Document();
    JLabel nameLabel;
    JLabel commentLabel;
    /**
     * Assigned by makePopupMenu near the end of initGui; the special button's listener reads this
     * field only when clicked, so it is set by then.
     */
    JPopupMenu specialPopupMenu;

    /** Creates the main menu window for the given session */
    public DMenu(SessionData session) {
        super(SystemUtil.getResourceString("MenuTitle"));

        this.session = session;
        // The system info is the session's parent's parent, and it supplies the project, security
        // and slip managers used by the buttons.
        systemInfo = session.getParent().getParent();


        // initGui reads session and systemInfo, so both must be assigned before this call.
        initGui();

    }

    void initGui() {
        Container buttons = new JPanel();
        // Buttons are added in a fixed order, and the listeners and permission checks below find
        // them by index: 0 explorer, 1 report, 2 project, 3 security, 4 special, 5 user data, 6
        // exit. Reordering the adds without updating those indexes wires actions to the wrong
        // buttons.
        buttons.setLayout(new GridLayout(7, 1));

        getContentPane().add(buttons, java.awt.BorderLayout.CENTER);

        JPanel userPanel = new JPanel();
        userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.Y_AXIS));

        nameLabel = new JLabel(session.getUser().getName());
        nameLabel.setFont(new Font("SansSerif", Font.PLAIN, 28));
        nameLabel.setForeground(Color.black);
        userPanel.add(nameLabel);

        commentLabel = new JLabel(session.getUser().getComment());
        commentLabel.setFont(new Font("Serif", Font.PLAIN, 12));
        commentLabel.setForeground(Color.yellow);
        userPanel.add(commentLabel);

        userPanel.setBorder(new TitledBorder(SystemUtil.getResourceString("User")));
        getContentPane().add(userPanel, java.awt.BorderLayout.NORTH);

        JButton b;

        b = new JButton(SystemUtil.getResourceString("ExplorerButton"));
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/development/Applet24.gif")));
        buttons.add(b);

        b = new JButton(SystemUtil.getResourceString("ReportButton"));
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/History24.gif")));
        buttons.add(b);

        b = new JButton(SystemUtil.getResourceString("ProjectButton"));
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Copy24.gif")));
        buttons.add(b);

        b = new JButton(SystemUtil.getResourceString("SecurityButton"));
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Home24.gif")));
        buttons.add(b);

        // Kept in a final local so its listener can place the popup relative to this button.
        final JButton specialButton = new JButton(SystemUtil.getResourceString("SpecialButton"));
        specialButton.setHorizontalAlignment(SwingConstants.LEFT);
        specialButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Export24.gif")));
        buttons.add(specialButton);

        final JButton userButton = new JButton(SystemUtil.getResourceString("UserDataButton"));
        userButton.setHorizontalAlignment(SwingConstants.LEFT);
        userButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Information24.gif")));
        buttons.add(userButton);

        b = new JButton(SystemUtil.getResourceString("Exit"));
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Stop24.gif")));
        buttons.add(b);

        JLabel copyright = new JLabel(SystemUtil.getResourceString("Copyright"));
        getContentPane().add(copyright, java.awt.BorderLayout.SOUTH);


        // After the editor's show returns, the labels are reloaded from the session's user and the
        // frame is repacked, since a longer name or comment may need more room.
        userButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editUserData();
                UserData data = session.getUser();
                nameLabel.setText(data.getName());
                commentLabel.setText(data.getComment());
                pack();
            }
        });


        b = (JButton)buttons.getComponent(0);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onExplorer();
            }
        });

        b = (JButton)buttons.getComponent(1);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onReport();
            }
        });

        b = (JButton)buttons.getComponent(2);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DProjectManager dialog = new DProjectManager(DMenu.this, session, systemInfo.getProjectManager());
                dialog.show();
            }
        });

        b = (JButton)buttons.getComponent(3);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DSecurityManager manager = new DSecurityManager(DMenu.this, systemInfo.getSecurityManager());
                manager.show();
            }
        });

        specialButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Dimension size = specialButton.getSize();
                // The popup opens at the button's centre; a 200x40 button gives (100, 20).
                specialPopupMenu.show(specialButton,
                                      (int)(size.getWidth() / 2.0),
                                      (int)(size.getHeight() / 2.0));
            }
        });

        makePopupMenu();


        // The exit button at index 6 terminates the session and then goes through onExit, which
        // notifies the views and disposes the window.
        b = (JButton)buttons.getComponent(6);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                session.terminate();
                onExit();
            }
        });

        // Permission is read once, at construction, so a later change in admin rights does not
        // alter which buttons are enabled.
        boolean admin = systemInfo.getSecurityManager().getAdminPermission(session);
        if(!admin) {
            ((AbstractButton)buttons.getComponent(3)).setEnabled(false);
        }
        if(!admin) {
            ((AbstractButton)buttons.getComponent(4)).setEnabled(false);
        }


        // Ignoring the title-bar close makes the exit button the only path through onExit, which
        // clears the views and terminates the session.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();

    }

    public void show() {
        super.show();
    }


    /**
     * Notifies every view registered on the shared document, passing the pid boxed as an Integer.
     */
    public void update(int pid) {
        document.updateViews(new Integer(pid));
    }

    /**
     * Views receive null before the frame is disposed.
     */
    public void close() {
        document.updateViews(null);
        dispose();
    }


    void editUserData() {
        DUserEditor dialog = new DUserEditor(this, session.getUser());
        dialog.show();
    }


    /**
     * The window is closed before the session is terminated.
     */
    void onExit() {
        close();
        session.terminate();
    }


    void onExplorer() {
        FSlipExplorer explorer = new FSlipExplorer(systemInfo.getSlipManager(), session, document);
        explorer.show();
    }


    void onReport() {
        FReport report = new FReport(systemInfo.getSlipManager(), session, document);
        report.show();
    }


    void onExport() {
    }

    /**
     * Asks the project manager to build the next year from the slip data; if the project data is
     * locked, DataLockingException is caught and a lock error message is shown instead.
     */
    void onNextYear() {
        try {
            systemInfo.getProjectManager().makeNextYear(systemInfo.getSlipManager());
        } catch(DataLockingException e) {
            JOptionPane.showMessageDialog(this, SystemUtil.getResourceString("ProjectLockError"));
        }
    }

    /**
     * Builds the special popup with two items, next year and export, each forwarding to its
     * handler.
     */
    void makePopupMenu() {
        specialPopupMenu = new JPopupMenu();

        JMenuItem item = new JMenuItem(SystemUtil.getResourceString("SpecialNextYear"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onNextYear();
            }
        });
        specialPopupMenu.add(item);

        item = new JMenuItem(SystemUtil.getResourceString("SpecialExport"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onExport();
            }
        });
        specialPopupMenu.add(item);


    }


}
