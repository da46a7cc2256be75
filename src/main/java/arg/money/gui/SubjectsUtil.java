/*
 * Keeps three linked Swing lists of subject groups, subgroups and subjects in step with a
 * ProjectData and reports the chosen subject to a MessageListener. Rebuilding cascades downward:
 * updateGroupList selects the first group, updateSubgroupList lists only that group's subgroups,
 * updateSubjectList only the chosen subgroup's subjects, and sendMessage passes on the selected
 * subject's id. The arrays garray, sgarray and sarray are handed to the lists as their data, so
 * list indices are read back through them.
 */
package arg.money.gui;

import arg.money.ProjectData;
import arg.money.Subject;
import arg.money.SubjectGroup;
import arg.money.SubjectSubgroup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.gr.java_conf.ccs2.comp.MessageListener;

public class SubjectsUtil {
	/**
	 * Only a component that already carries a TitledBorder gets the new title; any other border,
	 * or none, is left alone.
	 */
	public static void borderTitle(JComponent comp, String title)
	{
		Border bord = comp.getBorder();
		if (bord instanceof TitledBorder)
			((TitledBorder)bord).setTitle(title);
	}
	
	/**
	 * Uses the window's current size, so size it first; e.g. a 400x300 window on a 1920x1080
	 * screen lands at (760, 390).
	 */
	public static void setCenter(Window window)
	{
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension scSize = kit.getScreenSize();
		Dimension mySize = window.getSize();
		window.setLocation((scSize.width - mySize.width) / 2,
			(scSize.height - mySize.height) / 2); 
	}	
	/**
	 * listFocus is a field initializer, so it is built before this body runs; listener is set
	 * before updateGroupList, so the first fill may already send a message.
	 */
	public SubjectsUtil(ProjectData project, JList groupList, JList subgroupList, JList subjectList, MessageListener listener) {
		this.project  = project;
		this.groupList = groupList;
		this.subgroupList = subgroupList;
		this.subjectList = subjectList;
		this.listener = listener;
		groupList.addFocusListener(listFocus);
		subgroupList.addFocusListener(listFocus);
		subjectList.addFocusListener(listFocus);
		updateGroupList();
	}

	JList groupList, subgroupList, subjectList;
	ProjectData project;
	SubjectGroup  garray [] ;
	SubjectSubgroup  sgarray [] ;
	Subject  sarray [] ;
	MessageListener listener;

	public void update(ProjectData project)
	{
		this.project = project;
		updateGroupList();
	}
	
	/**
	 * Clearing listener keeps the rebuild cascade silent, so only the requested subject is
	 * reported. A negative subjectId sends no message at all.
	 */
	public void update(ProjectData project, int subjectId)
	{
		MessageListener saved = listener;
		listener = null;
		update(project);		
		listener = saved;
		if (subjectId>=0)
		{
			setSelectedSubject(subjectId);
			sendMessage();
		}
	}

	/**
	 * Each list is matched by id against its current array; with no match that list's selection
	 * stays as it was. A subject with no group returns before touching any list.
	 */
	public void setSelectedSubject(int subjectId)
	{
		SubjectGroup sgroup = project.getGroupBySubject(subjectId);
		if (sgroup == null) return;
		int groupId = sgroup.getId();
		for(int i=0;i<garray.length; i++)
			if (garray[i].getId() == groupId)
			{
				groupList.setSelectedIndex(i);
				break;
			}		
		int subgroupId = project.getSubgroupBySubject(subjectId).getId();
		for(int i=0;i<sgarray.length; i++)
			if (sgarray[i].getId() == subgroupId)
			{
				subgroupList.setSelectedIndex(i);
				break;
			}
		for(int i=0;i<sarray.length; i++)
			if (sarray[i].getId() == subjectId)
			{
				subjectList.setSelectedIndex(i);
				break;
			}
	}
	
	public void updateGroupList()
	{
		List   list = project.getSubjectGroups();
		// With no groups, garray and the list are emptied.
		if (list.size() != 0) {
			garray = new SubjectGroup[list.size()];
			for (int i=0; i<garray.length; i++)
				garray[i] = (SubjectGroup) list.get(i); 
			groupList.setListData(garray);
			try {
				groupList.setSelectedIndex(0);
			} catch (RuntimeException e) {};
		} else {
			garray = new SubjectGroup[0];
			groupList.setListData(garray);
		}
		updateSubgroupList();
	}

	public void updateSubgroupList()
	{
		// Any RuntimeException here is ignored so that updateSubjectList below still runs.
		try {
			SubjectGroup group = getSelectedGroup();
			Iterator itor = project.getSubjectSubgroups().iterator();
			List   list = new LinkedList();
			while(itor.hasNext()) {
				SubjectSubgroup subgroup = (SubjectSubgroup) itor.next();
				// With no selected group, no subgroup is listed.
				if (group != null && subgroup.getGroupId() == group.getId())
					list.add(subgroup);
			}
			sgarray = new SubjectSubgroup[list.size()];
			for (int i=0; i<sgarray.length; i++)
				sgarray[i] = (SubjectSubgroup) list.get(i); 
			subgroupList.setListData(sgarray);
			subgroupList.setSelectedIndex(0);
		} catch (RuntimeException e) {};
		updateSubjectList();
	}

	public void updateSubjectList()
	{
		try {
			SubjectSubgroup group = getSelectedSubgroup();
			Iterator itor = project.getSubjects().iterator();
			List   list = new LinkedList();
			while(itor.hasNext()) {
				Subject subj = (Subject) itor.next();
				// With no selected subgroup, no subject is listed.
				if (group != null && subj.getSubgroupId() == group.getId())
					list.add(subj);
			}
			sarray = new Subject[list.size()];
			for (int i=0; i<sarray.length; i++)
				sarray[i] = (Subject) list.get(i); 
			subjectList.setListData(sarray);
			subjectList.setSelectedIndex(0);
		} catch (RuntimeException e) {};
		sendMessage();
	}

	/**
	 * Silent while listener is null or no subject is found; the message carries an empty string,
	 * the subject id and null.
	 */
	private void sendMessage()
	{
		if (listener == null) return;
		Subject subject = getSelectedSubject();
		if (subject == null) return;
		listener.message("", subject.getId(), null);
	}

	/**
	 * Index -1 is read as 0, so with no selection the first subject is returned; an empty or unset
	 * array throws, which becomes null. The other two getters follow the same rule.
	 */
	public Subject getSelectedSubject()
	{
		try {
			int index = subjectList.getSelectedIndex();
			if (index == -1) index =0;
			return sarray[index];
		} catch (RuntimeException e) {
			return null;
		}
	}
	public SubjectSubgroup getSelectedSubgroup()
	{
		try {
			int index = subgroupList.getSelectedIndex();
			if (index == -1) index =0;
			return sgarray[index];
		} catch (RuntimeException e) {
			return null;
		}
	}

	public SubjectGroup getSelectedGroup()
	{
		try {
			int index = groupList.getSelectedIndex();
			if (index == -1) index =0;
			return garray[index];
		} catch (RuntimeException e) {
			return null;
		}
	}

	Color activeColor = new Color(0xffe0e0);
	Color normalColor = Color.white;
	
	FocusListener   listFocus = new FocusColorListener(this);
}
