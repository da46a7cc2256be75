package arg.money;

import java.io.Serializable;

/**
 * One side of a slip line: a subject id and an amount. It is serializable, so the field layout is
 * part of the stored data.
 */
public class SlipElement implements Serializable
{
	static final long serialVersionUID = 8299645645608940433L;

	/**
	 * Subject ID
	 */
	int sid;

	/**
	 * 貸借の金額を表す。
	 */
	long money;

	/**
	 * ctor.
	 * 
	 * @param sid
	 * @param money
	 */
	public SlipElement(int sid, long money)
	{
		setId(sid);
		setMoney(money);
	}
	
	public String toString()
	{
		return new StringBuffer().append(Integer.toString(sid)).
					append(":").append(Long.toString(money)).
					toString();
	}

	/**
	 * 要素の金額を設定する。
	 * 
	 * @param money
	 *            要素の金額
	 */
	public void setMoney(long money)
	{
		this.money = money;
	}

	/**
	 * 要素の金額を返す。
	 * 
	 * @return 要素の金額
	 */
	public long getMoney()
	{
		return money;
	}

	/**
	 * SubjectIDを取り出す。
	 * 
	 * @return SubjectID
	 */
	public int getId()
	{
		return sid;
	}

	/**
	 * SubjectIDを設定する。
	 * 
	 * @param sid
	 */
	public void setId(int sid)
	{
		this.sid = sid;
	}
	
	/**
	 * Returns a new element with the same id and amount, so changing the copy leaves this one
	 * unchanged.
	 */
	public SlipElement getCopy()
	{
		return new SlipElement(getId(), getMoney());
	}
}
