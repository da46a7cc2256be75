/*
 * Computes money figures for one project and year by looking up, on every call, the project
 * through the system's project manager, its annual data, and the slip manager. Per-subject current
 * amounts come from passing the slip manager to the subject's current money entry; group and
 * subgroup totals sum the per-subject values over all subjects whose group or subgroup id matches.
 * Nothing is cached, so each query reflects the managers' state at that moment.
 */
package arg.money;

import java.util.Iterator;
import java.util.List;

public class ProjectCalculation{
	int pid, year;
	SystemInfo system;

	public ProjectCalculation(SystemInfo system, int pid, int year){
		this.system = system;
		this.pid = pid;
		this.year = year;
  }

  public ProjectCalculation(SystemInfo system, int pid){
    this.system = system;
    this.pid = pid;
    // The year is read once here, so later changes to the project's current year do not affect
    // this object.
    this.year = this.getProjectData().getCurYear();
  }

  SlipManager getSlipManager(){
    return this.system.getSlipManager();
  }

  ProjectData getProjectData(){
    return this.system.getProjectManager().getProjectData(this.pid);
  }

  AnnualData getAnnualData(){
    return this.getProjectData().getAnnual(this.year);
  }

  public CurrentAmountData getCurrentAmountDataOfSubject(int subjectId){
    return this.getAnnualData().getCurrentMoney(subjectId).getAmounts(this.getSlipManager());
  }

		public long getCurrentAmountOfSubject(int subjectId){
			return this.getAnnualData().getCurrentMoney(subjectId).getAmounts(this.getSlipManager()).getCurrentAmount();
		}

		public long getInitialAmountOfSubject(int subjectId){
			return this.getAnnualData().getInitialMoney(subjectId).getMoney();
	}

	/**
	 * Example: subjects A and B in group 1 with current amounts 300 and 100, and C in group 2 with
	 * 50, give 400 for group 1 and 50 for group 2. Each matching subject triggers a fresh lookup
	 * of the project, year and amounts.
	 */
	public long getCurrentAmountOfSubjectGroup(int groupId){
		long amount = 0;
		ProjectData pd = this.getProjectData();
		Subject subject;
		for(Iterator it = pd.getSubjects().iterator() ; it.hasNext() ; ){
			subject = (Subject)it.next();
			if(this.getProjectData().getGroupBySubject(subject.getId()).getId() == groupId){
				amount += this.getCurrentAmountOfSubject(subject.getId());
			}
		}
		return amount;
	}

	public long getCurrentAmountOfSubjectSubgroup(int subgroupId){
		long amount = 0;
		ProjectData pd = this.getProjectData();
		Subject subject;
		for(Iterator it = pd.getSubjects().iterator() ; it.hasNext() ; ){
			subject = (Subject)it.next();
			if(this.getProjectData().getSubgroupBySubject(subject.getId()).getId() == subgroupId){
				amount += this.getCurrentAmountOfSubject(subject.getId());
			}
		}
		return amount;
	}

	public long getInitialAmountOfSubjectSubgroup(int subgroupId){
  	long amount = 0;
        	ProjectData pd = this.getProjectData();
   	Subject subject;
  		for(Iterator it = pd.getSubjects().iterator() ; it.hasNext() ; ){
  			subject = (Subject)it.next();
			if(this.getProjectData().getSubgroupBySubject(subject.getId()).getId() == subgroupId){
				amount += this.getInitialAmountOfSubject(subject.getId());
			}
		}
		return amount;
	}

	public long getInitialAmountOfSubjectGroup(int groupId){
	long amount = 0;
	ProjectData pd = this.getProjectData();
	Subject subject;
		for(Iterator it = pd.getSubjects().iterator() ; it.hasNext() ; ){
			subject = (Subject)it.next();
			if(this.getProjectData().getGroupBySubject(subject.getId()).getId() == groupId){
				amount += this.getInitialAmountOfSubject(subject.getId());
			}
		}
		return amount;
	}

}
