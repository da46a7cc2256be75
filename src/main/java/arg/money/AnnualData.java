/*
 * Money records of one project for one year, identified by that year: an initial and a current
 * money entry for each subject of the parent ProjectData. sync rebuilds both lists from the
 * parent's subject list, reusing earlier entries found by subject id, and sorts them by id for
 * IdComparator. The copy constructor duplicates a year for another project by copying each entry
 * with getCopy.
 */
package arg.money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AnnualData implements NumberIdentical, Serializable{
  static final long serialVersionUID = -6770198245155884431L;

  /**
   * Transient, so it is null after deserialization; setParent must restore it before sync, which
   * reads the subjects through it.
   */
  transient ProjectData parent;
  int year;

  Date startedDate = null;
  Date closedDate = null;

  List currentMoneys = new ArrayList();
  List initialMoneys = new ArrayList();

  public AnnualData(ProjectData parent, int year){
    this.parent = parent;
    this.setYear(year);
    this.startedDate = new Date();
    this.sync();
  }

  protected AnnualData(AnnualData data, ProjectData parent){
    this.parent = parent;
    this.setYear(data.getYear());
    // The Date objects are shared with the source, not cloned.
    this.startedDate = data.getStartedDate();
    this.closedDate = data.getClosedDate();
    // Walks both lists by the same index, which relies on them having equal length; sync leaves
    // them with one entry per subject each.
    for(int i = 0 ; i < data.initialMoneys.size() ;i++){
      // SubjectMoneys
      SubjectMoney sm = (SubjectMoney)data.initialMoneys.get(i);
      this.initialMoneys.add(sm.getCopy(this));
      // SubjectCurrentMoneys
      SubjectCurrentMoney scm = (SubjectCurrentMoney)data.currentMoneys.get(i);
      this.currentMoneys.add(scm.getCopy(this));
    }
  }

  public ProjectData getParent(){
    return this.parent;
  }

  public void setParent(ProjectData parent){
    this.parent = parent;
  }

  // --- methods for NumberIdentical
  public int getId(){
    return this.getYear();
  }

  public void setYear(int year){
    this.year = year;
  }

  public int getYear(){
    return this.year;
  }

  public Date getStartedDate(){
    return this.startedDate;
  }

  public Date getClosedDate(){
    return this.closedDate;
  }

  public void setStartedDate(Date startedDate){
    this.startedDate = startedDate;
  }

  public void setClosedDate(Date closedDate){
    this.closedDate = closedDate;
  }


  public void prepareNextYear(AnnualData ad){
  }


  public AnnualData getCopy(ProjectData pd){
    return new AnnualData(this, pd);
  }

  /**
   * Builds fresh lists instead of editing in place, so entries for subjects no longer in the
   * project are dropped. The factory keeps the old initial amount for ordinary subjects, while
   * capital-labelled subjects and all current money entries are created new.
   */
  public void sync(){
    List cm = new ArrayList();
    List im = new ArrayList();
    SubjectMoney sm;
    SubjectCurrentMoney scm;
    int id;

    for(Iterator it = this.getParent().getSubjects().iterator() ; it.hasNext() ;){
      Subject subject = (Subject)it.next();
      id = subject.getId();
      // --- update initial money
      sm = this.getInitialMoney(id);
      sm = AnnualSubjectFactory.getSubjectMoney(this, subject, sm);
      im.add(sm);
      // --- update current money
      scm = this.getCurrentMoney(id);
      scm = AnnualSubjectFactory.getSubjectCurrentMoney(this, subject, scm);
      cm.add(scm);
    }
    this.initialMoneys = im;
    this.currentMoneys = cm;

    Collections.sort(this.initialMoneys, IdComparator.getInstance());
    Collections.sort(this.currentMoneys, IdComparator.getInstance());

  }


/* --- Moneys  ------------------------------------ */

  public List getInitialMoneys(){
    return this.initialMoneys;
  }

  public List getCurrentMoneys(){
    return this.currentMoneys;
  }


  public SubjectMoney getInitialMoney(int subjectId){
    return (SubjectMoney)IdComparator.search(this.initialMoneys, subjectId);
  }

  public SubjectCurrentMoney getCurrentMoney(int subjectId){
    return (SubjectCurrentMoney)IdComparator.search(this.currentMoneys, subjectId);
  }



  public String toString(){
    return this.getClass().getName() + ": INI:" + this.initialMoneys.size() + "  CUR:" + this.currentMoneys.size() + "  :" + this.getStartedDate();
  }



}
