/*
 * An artillery shell that flies a gravity arc toward the spot where its target stood at launch.
 * Each update moves it one step until it is within 35 px of that fixed point. It then damages the
 * target and, with enough splash power, plays three explosions along the target's path and hurts
 * every enemy within 80 px. It marks itself "del", and update returns true only on the frame it
 * lands.
 */
package com.melmevel.kingdomrush.battle;

import com.melmevel.kingdomrush.StageConfig;
import com.melmevel.kingdomrush.ui.MainGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;

public class Rocket extends UpdatableSprite implements StageConfig
{
	public Enemy target;
	public   float velocityX,velocityY; //pixels per frame
	public   float posX, posY;
	public   float targetX, targetY;
	public   double angle; //angle of flight in RAD
	public static float  steps = 20;
	public 	float damage;
	public static float  GRAVITY = 1.5f;// acceleration due to gravity
	public int level;
	public 	MainGameActivity activity;
	public float splashPower;
	public Rocket(int level,float initialX,float initialY,Enemy target,MainGameActivity act,float damage,float splashPower) {
	    super(initialX,initialY, act.textures.shellRegions[level-1], act.getVertexBufferObjectManager());
	    activity=act;
	    this.target=target;
	    this.splashPower=splashPower;
	    this.level=level;
	    this.damage=damage;
	    posX=initialX;
	    posY=initialY;
	    this.velocityX=(target.x-posX)/steps; //pixels per frame
	    // The shell falls GRAVITY*steps²/2 = 300 px over 20 steps, so the launch is aimed that
	    // much higher. For example, a target 100 px below gives vy=(100-300)/20=-10, and twenty
	    // steps of vy+G/2 then land exactly 100 px lower.
	    this.velocityY=(float) ((target.y-posY-GRAVITY*Math.pow(steps, 2)/2)/steps);
	    angle=Math.atan2(velocityY, velocityX); //angle of flight in RAD
	    setRotation((float) (angle*180/Math.PI));
	    this.targetX=target.x;
	    this.targetY=target.y;
	    
	}

	@Override
	public boolean update()
	{
		boolean hit=false;
		// Distance is measured to the aim point stored at launch, not to the target's current
		// position, so the shell lands where the enemy was.
		double distance=Math.sqrt(Math.pow(posX-targetX, 2)+Math.pow(posY-targetY,2));
		if(distance<=35)
		{
			activity.soundPlayer.playSound(28);
			if(target!=null)
			target.areaDamage(damage,level);//对瞄准的怪物造成伤害
			
			int pathIndex=nearestPathIndex();
			// A splashPower of 1 or more adds the explosions and the 70% area damage; below 1,
			// only the aimed target is hit.
			if(splashPower>=1)
			{
				for(int i=0;i<3;i++)
				{
					// path holds flat x,y pairs, so the explosions land on points pathIndex-1,
					// pathIndex and pathIndex+1, each centred by subtracting half the animation's
					// size.
					AnimatedSprite explosion=new AnimatedSprite(target.path[(i+pathIndex-1)*2]-activity.textures.explosionAnimations[1].getWidth()/2,
							target.path[(i+pathIndex-1)*2+1]-activity.textures.explosionAnimations[1].getHeight()/2,
							activity.textures.explosionAnimations[1], activity.getVertexBufferObjectManager());
					activity.scene.getChildByIndex(4).attachChild(explosion);
					explosion.setVisible(true);
					explosion.animate(100,false, new RocketAnimListener(this));
				}
				for(int j=0;j<activity.enemies.size();j++)//对群体怪物造成伤害
				{
					// 6400 is 80 squared, so this compares squared distance against an 80 px
					// radius from where the shell landed.
					if(activity.enemies.get(j)!=null)
					if(Math.pow(activity.enemies.get(j).y-posY,2)+Math.pow(activity.enemies.get(j).x-posX, 2)<=6400)
					{
						activity.enemies.get(j).takeArmoredDamage(damage*0.7f);
					}
				}
			}
			setVisible(false);
			setUserData("del");
			hit= true;
		} 
		else
		{
			posX+=velocityX;
			posY+=velocityY+GRAVITY/2;
			velocityY += GRAVITY;
			angle=Math.atan2(velocityY, velocityX);
	        setRotation((float) (angle*180/Math.PI));
			this.setPosition(posX,posY);
		}
		return hit;
	}
		/**
		 * Returns the inner path point nearest the rocket (the explosions take its two neighbours
		 * too); only points closer than 200 px count, otherwise 1.
		 */
		public int nearestPathIndex()
		{
			// The fallback of 1 puts the three explosions on the path's first three points when no
			// inner point is within 200 px.
			int nearest=1;
			double nearestDistance=200;
			for(int j=1;j<target.path.length/2-1;j++)
			{
				double distance=Math.sqrt(Math.pow(target.path[j*2]-posX, 2)+Math.pow(target.path[j*2+1]-posY, 2));
				if(distance<nearestDistance)
				{
					nearestDistance=distance;
					nearest=j;
				}
			}
			return nearest;
		}
}
