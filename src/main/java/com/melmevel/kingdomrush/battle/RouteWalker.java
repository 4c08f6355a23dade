package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.Drawable;
import com.melmevel.kingdomrush.LevelTable;
import com.melmevel.kingdomrush.Resettable;
import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.WaveSchedule;
import com.melmevel.kingdomrush.ui.MainGameActivity;

/**
 * Steps through spawn tables, calling spawnEnemy at scheduled times. waveTimes holds two times per
 * step, a hint time followed by a start time.
 */
public class RouteWalker implements StageConfig, Resettable, Drawable, LevelTable, WaveSchedule {
   public int stage, step;
   public int previousStep;
   public int mode;
    
   //one row per spawn sequence; each row holds groups of four values:
   /*
    * - time offset from waveTime
    * - followed by the three arguments passed to spawnEnemy (in reverse order)
    */
   public int[][] spawnRows;
   
   public int[] progress;
   public int waveTime;
  
   public MainGameActivity activity;
   
   public boolean enabled;
    
   //CONSTRUCTOR
   public RouteWalker(int stage,int step, int time, MainGameActivity activity, int mode) {
	   this.stage = stage;
	   this.step = step;
	   // previousStep starts at step, so the HUD shows the first wave from the start.
	   this.previousStep = this.step;
	   
	   this.mode = mode;
	   
	   // mode picks the table to use. Mode 0 with stage 10 or higher reads levelWaves, shifted
	   // down by 10.
	   if(this.mode == 0) {
		   if(stage < 10) {
			   spawnRows = campaignWaves[stage][step];
		   } else {
			   spawnRows = levelWaves[stage - 10][step];
		   }
	   } else if(this.mode == 1) {
		   spawnRows = heroWaves[stage][step];
	   } else if(this.mode == 2) {
		   spawnRows = ironWaves[stage][step];
	   }

	   // There is one progress counter per row, counting how many four-value groups have already
	   // spawned.
	   progress = new int[spawnRows.length];
	   
	   this.waveTime = time;
	   
	   this.activity = activity;
	   
	   enabled = true;
   }
   
   
   /**
    * time is the current clock value. The hint shows at the step's first time, hides at its
    * second, and spawning only begins once the clock has passed the second time.
    */
   public void advance(int time) {
	   if(time == waveTimes[stage][mode][step*2] && waveTime == waveTimes[stage][mode][step*2]) {
		   if(!activity.hintShown) {
			   activity.hintShown = true;
			   activity.nextWaveIcon.setVisible(true);
		   }
	   } else if(time == waveTimes[stage][mode][step*2+1] && waveTime < waveTimes[stage][mode][step*2+1]) {
		   if(activity.hintShown) {
			   activity.hintShown = false;
			   activity.nextWaveIcon.setVisible(false);
		   }
		   if(previousStep != step) {
			   previousStep = step;
		   }
		   // Spawn offsets are measured from this start time from now on.
		   waveTime = waveTimes[stage][mode][step*2+1];	   
	   } else if(time > waveTimes[stage][mode][step*2+1]) {
		   for(int i = 0; i < spawnRows.length; i++) {
			   // The row still has groups after the current one, so this spawn cannot be the last.
			   if((progress[i] + 1)*4 < spawnRows[i].length) {
				      if(time == waveTime + spawnRows[i][progress[i]*4]) {
				         activity.spawnEnemy(spawnRows[i][progress[i]*4 + 3], spawnRows[i][progress[i]*4 + 2], spawnRows[i][progress[i]*4 + 1]);
				         progress[i]++;
				      } 
			   } else if(((progress[i] + 1)*4) == spawnRows[i].length) {
				   if(time == waveTime + spawnRows[i][progress[i]*4]) {
					   activity.spawnEnemy(spawnRows[i][progress[i]*4 + 3], spawnRows[i][progress[i]*4 + 2], spawnRows[i][progress[i]*4 + 1]);
					   progress[i]++;
					   // The next step exists only while (step+1)*2 is within waveTimes, since
					   // each step uses two entries.
					   if(isWaveFinished() && (step + 1)*2 < waveTimes[stage][mode].length) {
						   moveTo(stage,step+1,waveTimes[stage][mode][(step+1)*2]);
					   }
				   }
			   }
		   }
	   }
   }
   
   //switch to another stage and step
   public void moveTo(int stage, int step, int time) {
	   this.stage = stage;
	   this.step = step;
	   this.previousStep = this.step - 1;
	   if(mode == 0) {
		   if(stage < 10) {
			   spawnRows = campaignWaves[stage][step];
		   } else {
			   spawnRows = levelWaves[stage - 10][step];
		   }
	   } else if(mode == 1) {
		   spawnRows = heroWaves[stage][step];
	   } else if(mode == 2) {
		   spawnRows = ironWaves[stage][step];
	   }

	   progress = new int[spawnRows.length];
	   
	   waveTime = time;
   }
   
   //return false only once the last step has spawned everything
   public boolean hasNext() {
	  return step + 1 != waveTimes[stage][mode].length/2 || !isWaveFinished(); 
   }
   
   //return true if route progression is finished
   public boolean isWaveFinished() {
	   for(int i = 0; i < spawnRows.length; i++) {
	      if(progress[i]*4 < spawnRows[i].length) {
	   	     return false;
	      }
	   }
	   return true;
   }
}
