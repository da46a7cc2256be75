package arg.money;

class AnnualSubjectFactory {

	/**
	 * The capital label gets the capital variant and drops the old amount. Any other label keeps the
	 * earlier money when one exists.
	 */
	static SubjectMoney getSubjectMoney(AnnualData ad, Subject subject, SubjectMoney sm){
    SubjectMoney s_sm = null;
    switch(subject.getSpecialLabel()){
      case Subject.CAPITAL_LABEL:
        s_sm = new SubjectMoney_Capital(ad, subject);
        break;
      default:
        s_sm = new SubjectMoney(ad, subject);
        if(sm != null) s_sm.setMoney(sm.getMoney());
    }
		return s_sm;
	}

	/**
	 * Always a fresh entry; the previous one is ignored.
	 */
	static SubjectCurrentMoney getSubjectCurrentMoney(AnnualData ad, Subject subject, SubjectCurrentMoney scm){
    SubjectCurrentMoney s_scm = null;
    switch(subject.getSpecialLabel()){
      case Subject.CAPITAL_LABEL:
        s_scm = new SubjectCurrentMoney_Capital(ad, subject);
        break;
      default:
        s_scm = new SubjectCurrentMoney(ad, subject);
    }
		return s_scm;
	}
}
