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
   public int pathType;
    
   //one row per spawn sequence; each row holds groups of four values:
   /*
    * - time offset from elapsed
    * - followed by the three arguments passed to spawnEnemy (in reverse order)
    */
   public int[][] pathData;
   
   public int[] progress;
   public int elapsed;
  
   public MainGameActivity activity;
   
   public boolean enabled;
    
   //CONSTRUCTOR
   public RouteWalker(int stage,int step, int elapsed, MainGameActivity activity, int pathType) {
	   this.stage = stage;
	   this.step = step;
	   // previousStep starts at step, so the HUD shows the first wave from the start.
	   this.previousStep = this.step;
	   
	   this.pathType = pathType;
	   
	   // pathType picks the table to use. Type 0 with stage 10 or higher reads levelWaves, shifted
	   // down by 10.
	   if(this.pathType == 0) {
		   if(stage < 10) {
			   pathData = campaignWaves[stage][step];
		   } else {
			   pathData = levelWaves[stage - 10][step];
		   }
	   } else if(this.pathType == 1) {
		   pathData = heroWaves[stage][step];
	   } else if(this.pathType == 2) {
		   pathData = ironWaves[stage][step];
	   }

	   // There is one progress counter per row, counting how many four-value groups have already
	   // spawned.
	   progress = new int[pathData.length];
	   
	   this.elapsed = elapsed;
	   
	   this.activity = activity;
	   
	   enabled = true;
   }
   
   
   /**
    * pInt is the current time. The hint shows at the step's first time, hides at its second, and
    * spawning only begins once pInt has passed the second time.
    */
   public void advance(int pInt) {
	   if(pInt == waveTimes[stage][pathType][step*2] && elapsed == waveTimes[stage][pathType][step*2]) {
		   if(!activity.hintShown) {
			   activity.hintShown = true;
			   activity.nextWaveIcon.setVisible(true);
		   }
	   } else if(pInt == waveTimes[stage][pathType][step*2+1] && elapsed < waveTimes[stage][pathType][step*2+1]) {
		   if(activity.hintShown) {
			   activity.hintShown = false;
			   activity.nextWaveIcon.setVisible(false);
		   }
		   if(previousStep != step) {
			   previousStep = step;
		   }
		   // Spawn offsets are measured from this start time from now on.
		   elapsed = waveTimes[stage][pathType][step*2+1];	   
	   } else if(pInt > waveTimes[stage][pathType][step*2+1]) {
		   for(int i = 0; i < pathData.length; i++) {
			   // The row still has groups after the current one, so this spawn cannot be the last.
			   if((progress[i] + 1)*4 < pathData[i].length) {
				      if(pInt == elapsed + pathData[i][progress[i]*4]) {
				         activity.spawnEnemy(pathData[i][progress[i]*4 + 3], pathData[i][progress[i]*4 + 2], pathData[i][progress[i]*4 + 1]);
				         progress[i]++;
				      } 
			   } else if(((progress[i] + 1)*4) == pathData[i].length) {
				   if(pInt == elapsed + pathData[i][progress[i]*4]) {
					   activity.spawnEnemy(pathData[i][progress[i]*4 + 3], pathData[i][progress[i]*4 + 2], pathData[i][progress[i]*4 + 1]);
					   progress[i]++;
					   // The next step exists only while (step+1)*2 is within waveTimes, since
					   // each step uses two entries.
					   if(isPathFinished() && (step + 1)*2 < waveTimes[stage][pathType].length) {
						   moveTo(stage,step+1,waveTimes[stage][pathType][(step+1)*2]);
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
	   if(pathType == 0) {
		   if(stage < 10) {
			   pathData = campaignWaves[stage][step];
		   } else {
			   pathData = levelWaves[stage - 10][step];
		   }
	   } else if(pathType == 1) {
		   pathData = heroWaves[stage][step];
	   } else if(pathType == 2) {
		   pathData = ironWaves[stage][step];
	   }

	   progress = new int[pathData.length];
	   
	   elapsed = time;
   }
   
   //return false only once the last step has spawned everything
   public boolean hasNext() {
	  return step + 1 != waveTimes[stage][pathType].length/2 || !isPathFinished(); 
   }
   
   //return true if route progression is finished
   public boolean isPathFinished() {
	   for(int i = 0; i < pathData.length; i++) {
	      if(progress[i]*4 < pathData[i].length) {
	   	     return false;
	      }
	   }
	   return true;
   }
}
