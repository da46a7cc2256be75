/*
 * Calls registered listeners on a timer: run sleeps for the interval, then starts a new thread for
 * the shared Caller, which calls goodMorning on each listener in turn. In repeating mode the loop
 * goes on until finish sets exit, and skips a tick while the previous Caller run is still working.
 * In once mode one delayed call is made and exit is not checked.
 */
package jp.gr.java_conf.ccs2.util;

import java.util.Enumeration;
import java.util.Vector;

public class Timer implements Runnable {
	
	protected int interval;
	protected Vector listeners = new Vector();
	protected boolean once = false;
	/**
	 * One Caller serves every tick, so its working flag is what lets run detect overlapping ticks.
	 */
	protected Caller caller = new Caller();
	protected Thread thread;
	/**
	 * Checked only between ticks, so a tick already sleeping still fires after finish().
	 */
	protected volatile boolean exit = false;
	/**
	 * Never reset, so the warning prints at most once per Timer.
	 */
	private boolean late = false;

	public Timer(TimerListener tl, int interval){
		this.interval = interval;
		this.addTimerListener(tl);
	}
	
	public Timer(TimerListener tl, int interval, boolean once){
		this.interval = interval;
		this.addTimerListener(tl);
		this.once = once;
	}
	
	public void addTimerListener(TimerListener tl){
		this.listeners.addElement(tl);
	}
	
	public void removeTimerListener(TimerListener tl){
		this.listeners.removeElement(tl);
	}
	
	public void removeAllTimerListener(){
		this.listeners.removeAllElements();
	}
	
	public void setInterval(int interval){
		this.interval = interval;
	}
	
	public int getInterval(){
		return interval;
	}
	
	public void startTimer(){
		// Reset here, before the thread starts, so a finish() right after this call is kept.
		exit = false;
		thread = new Thread(this);
		thread.start();
	}
	
	public void stopTimer(){
		finish();
	}
	
	public void finish(){
		exit = true;
	}

	private final void invoke(){
		// A fresh thread per tick keeps slow listeners from delaying the timer's sleep.
		new Thread(caller).start();
	}
	
	private final void sleep(){
		try{
			// Milliseconds; read on every tick, so setInterval applies from the next sleep.
			Thread.sleep(interval);
		}
		catch (InterruptedException e){
			System.out.println("interrupted...");
		}
	}
	
	public void run(){
		if(once){
			sleep();
			invoke();
			return ;
		}
		while(!exit){
			sleep();
			if(!caller.isWorking()){
				invoke();
			} else {
				// the previous tick is still running; warn only once
				if(!late){
					System.out.println("CPU doesn't catch up with your work.");
					late = true;
				}
			}
		}
	}
	
	class Caller implements Runnable{
		boolean working = false;
		
		synchronized boolean isWorking(){
			return working;
		}
		
		synchronized void setWorking(boolean b){
			working = b;
		}
		
		public void run(){
			setWorking(true);
			try{
				for(Enumeration e = listeners.elements(); e.hasMoreElements();){
					TimerListener tl = (TimerListener)e.nextElement();
					tl.goodMorning();
				}
			} finally {
				// A listener that throws must not stop the later ticks.
				setWorking(false);
			}
		}
	}

	public static void main(String[] args){
		TimerListener tl = new TimerListener(){
			int count = 0;
			public void goodMorning(){
				count += 100;
				System.out.println("time!  : " + count);
			}
		};
		Timer t = new Timer(tl, 100);
		// The timer thread is not a daemon, so the process keeps printing 100, 200, … after main
		// returns.
		t.startTimer();
	}
}
