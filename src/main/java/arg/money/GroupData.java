/*
 * A user group: its member user ids and, per project id, which of four rights it holds. The lists
 * in accesses line up by index with masks and resourceStrings, so index i of each array describes
 * the same right. All lists hold IdElement entries kept sorted by id, and group 0 is treated as
 * the admin group.
 */
package arg.money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupData implements NumberIdentical, Serializable{
  static final long serialVersionUID = 4925475959722616137L;

  int gid;
  String name;
  String comment;

  List users = new ArrayList();

  List rprojects = new ArrayList();	// readable projects
  List wprojects = new ArrayList();	// writable projects
  List eprojects = new ArrayList();	// projects with subject editing
  List sprojects = new ArrayList();	// projects with account settling

  /**
   * Holds the same list objects as the four fields above; Java serialization keeps these shared
   * references, so they still coincide after loading.
   */
  List[] accesses = {rprojects, wprojects, eprojects, sprojects};

  public static int[] masks = {SecurityManager.READABLE, SecurityManager.WRITABLE,
                                SecurityManager.EDITABLE, SecurityManager.SETTLABLE};
  public static String[] resourceStrings = {"Readable", "Writable", "EditSubject", "SettleAccount"};



  public GroupData(String name, String comment, int gid){
    this.setName(name);
    this.setComment(comment);
    this.gid = gid;
  }

  public int getId(){
    return this.gid;
  }

  public void setName(String name){
    this.name = name;
  }

  public String getName(){
    return this.name;
  }

  public String toString(){
    return this.getName();
  }

  public void setComment(String comment){
    this.comment = comment;
  }

  public String getComment(){
    return this.comment;
  }

  public void addUser(int uid){
    IdElement idElem = (IdElement)IdComparator.search(this.users, uid);
    if(idElem == null){
      this.users.add(new IdElement(uid));
      Collections.sort(this.users, IdComparator.getInstance());
    }
  }

  public void removeUser(int uid){
    // User 0 can never be removed from group 0, which keeps at least that member in the admin
    // group.
    if(uid == 0 && this.getId() == 0) return;
    IdElement idElem = (IdElement)IdComparator.search(this.users, uid);
    if(idElem != null){
      this.users.remove(idElem);
    }
  }

  /**
   * Replaces the group's rights on a project as a whole: each right whose mask bit is set in
   * permissions gets pid added, every other right gets it removed. For example READABLE | WRITABLE
   * leaves pid in the readable and writable lists and takes it out of the other two.
   */
  public void setProject(int pid, int permissions){
    for(int i = 0 ; i < this.accesses.length ; i++){
      this.setProjectPermission(pid, permissions, masks[i], this.accesses[i]);
    }

  }

  private void setProjectPermission(int pid, int permissions, int mask, List accessList){
    IdElement idElem = (IdElement)IdComparator.search(accessList, pid);
    if((mask & permissions) != 0){
      if(idElem == null){
        accessList.add(new IdElement(pid));
        Collections.sort(accessList, IdComparator.getInstance());
      }
    } else {
      if(idElem != null){
        accessList.remove(idElem);
        Collections.sort(accessList, IdComparator.getInstance());
      }
    }
  }


  // members of the admin group (id 0) are granted everything
  boolean getPermission(int uid, int pid, int permission){
    if(IdComparator.search(this.users, uid) == null) return false;
    if(this.getId() == 0) return true;
    return this.isPermitted(pid, permission);
  }


  public List getUsers(){
    return this.users;
  }

  public boolean isPermitted(int pid, int permission){
    if(this.getId() == 0) return true;
    // permission is compared with each mask by equality, not by bits, so one right is tested per
    // call.
    for(int i = 0 ; i < this.accesses.length ; i++){
      if(permission == masks[i] &&
         IdComparator.search(this.accesses[i], pid) != null) return true;
    }
    return false;
  }

  public boolean isBelonging(int uid){
    if(IdComparator.search(this.users, uid) != null) return true;
    return false;
  }

}
