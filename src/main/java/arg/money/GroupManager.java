/*
 * Holds all user groups, hands out group ids from a counter, and answers permission questions by
 * asking each group in turn. initByClean creates the admin group with id 0 and user 0 as its
 * member; saveClasses and loadClasses exchange the counter and the group list as a two-element
 * list in that order.
 */
package arg.money;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GroupManager {
  List groups;
  int curGid = 0;

  SecurityManager parent;

  public GroupManager(SecurityManager parent){
    this.parent = parent;
    this.groups = new ArrayList();
  }

  public SecurityManager getParent(){
    return this.parent;
  }

  public GroupData addGroup(String name, String comment){
    GroupData group = new GroupData(name, comment, curGid);

    this.groups.add(group);
    Collections.sort(this.groups, IdComparator.getInstance());
    // Ids only increase and are not reused, even after a group is removed.
    this.curGid++;
    return group;
  }

  public GroupData getGroup(int gid){
    return (GroupData)IdComparator.search(this.groups, gid);
  }

	public List getGroups(){
		return this.groups;
	}

  public void removeGroup(int gid){
    if(gid == 0){
      System.out.println("Cannot remove admin group.");
      return;
    }

    GroupData gd = this.getGroup(gid);
    if(gd != null) {
    	this.groups.remove(gd);
      Collections.sort(this.groups, IdComparator.getInstance());
    }
  }



  /**
   * True as soon as any group containing uid grants the right; a user in no group gets false.
   */
  boolean getPermission(int uid, int pid, int permission){
    // if no belong, result is false;

    for(Iterator it = this.groups.iterator() ; it.hasNext() ;){
      GroupData gd = (GroupData)it.next();
      if(gd.getPermission(uid, pid, permission)) return true;
    }
    return false;
  }

	boolean getAdminPermission(int uid){
		// Index 0 is group 0 while it exists, because the list is sorted by id, ids start at 0,
		// and removeGroup refuses id 0.
		if(((GroupData)this.groups.get(0)).isBelonging(uid)) return true;
		return false;
		}



  void loadClasses(List list){
  	this.curGid = ((Integer)list.get(0)).intValue();
    this.groups = (List)list.get(1);

    Collections.sort(this.groups, IdComparator.getInstance());
  }

  List saveClasses(){
    List list;

		list = new LinkedList();
		list.add(new Integer(this.curGid));
		list.add(this.groups);
		return list;
  }


  void initByClean(){
  	GroupData gd = this.addGroup("Admin group", "System Administration Group");
    gd.addUser(0);
    System.out.println("Made admin group.");
  }

}
