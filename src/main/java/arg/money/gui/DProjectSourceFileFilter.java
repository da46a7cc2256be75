package arg.money.gui;

import arg.money.SystemUtil;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class DProjectSourceFileFilter extends FileFilter {

    private final DProjectSource owner;

    DProjectSourceFileFilter(DProjectSource owner) {
        this.owner = owner;
    }

    public boolean accept(File f) {
        // Folders stay listed so the chooser can open them; a file matches any name ending in
        // "def", with or without a dot before it.
        if(f.isDirectory() || f.getName().endsWith("def")) {
            return true;
        } else {
            return false;
        }
    }


    public String getDescription() {
        return SystemUtil.getResourceString("ProjectSourceDescription");
    }

}
