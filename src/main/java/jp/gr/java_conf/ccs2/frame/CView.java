package jp.gr.java_conf.ccs2.frame;

/**
   MFCのCView相当のクラス
   コンストラクト時にdocumentへ自動で接続する。
*/
public  class CView implements View{
	private Document document;
	public CView(Document document){
		super();
		this.document = document;
		// The view registers itself during construction, so every CView is already attached when
		// the constructor returns.
		document.addView(this);
	}
	private CView(){} //no defaut constructor.
	/*
	   documentとの接続を切る
	*/
	public void closeView(){
		// Removing the last view makes the document send "fin" to its parent.
		document.removeView(this);
	}

	public Document getDocument(){
		return document;
	}

	/**
	   method from View interface:
      下位classでoverrideしてね。
	*/
	public void update(Object arg){
		/*nothing*/
	}
}
