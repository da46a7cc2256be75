package jp.gr.java_conf.ccs2.frame;

import java.util.Enumeration;
import java.util.Vector;

import jp.gr.java_conf.ccs2.comp.MessageListener;

/**
	document class
*/
public class Document {
	//MFC のCDocumentの動作を部分的に模倣
	//bagがviewを持っている。

	// the data members
	private Vector views;
	private boolean change = false;
	private MessageListener parent; //コンストラクタでセット．

	public Document(MessageListener parent){
		this();
		this.parent = parent;
	}
		  
	public Document(){
		views = new Vector();
	}

	/**
	   viewを持つ。
	*/
	public synchronized void addView(View view){
		views.addElement(view);
	}
	/**
	   viewを除く。
	   注意!!!
	   viewが0個になったらparent.message("fin",0,this)を呼び出す。
	*/
	public synchronized void removeView(View view){
		views.removeElement(view);
		// "fin" is sent only with a parent set; it can go out again if views are added and then
		// removed again.
		if(parent!=null && views.size() == 0){
			parent.message("fin",0,this);
		}
	}
	/**
	   enumeration ret
	*/
	public synchronized Enumeration getViews(){
		return views.elements();
	}

   /**
	  set change true
   */
   public synchronized void changed(){
	  change = true;
   }
  /**
	change flag ret
  */
  public synchronized boolean isChanged(){
	return change;
  }
  /**
	 set change false
  */
  public synchronized void clearChanged(){
	change = false;
  }

  /**
	  メッセージ送信。
  */
  public void updateViews(Object arg){
	// A null refView matches no registered view, so every view gets the update.
	updateViews(null,arg);
  }
  
  /**
	 refView 以外のすべてのviewにメッセージを送る。
	 refView はメッセージを送ってはいけないviewを指示する
  */
  public synchronized void updateViews(View refView, Object arg){ 
    View view;
    // This runs while holding the document lock, so a view's update that calls back into the
    // document from another thread waits.
    for(int i=0;i<views.size();i++){
      view =(View)views.elementAt(i);
	  if(view != refView)
		  view.update(arg);
    }
  }
}
