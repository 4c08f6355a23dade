package com.melmevel.kingdomrush.battle;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ArcBullet extends UpdatableSprite
{
	public Enemy target;
	public   float velocityX,velocityY; //pixels per frame
	public   float posX, posY;
	public   double angle; //angle of flight in RAD
	public static float  flightFrames = 25;
	public	GameTextures textures;
	public	static float  GRAVITY = 0.3f;// acceleration due to gravity
	public	float damage;
	public	VertexBufferObjectManager bufferManager;
	public	int frames; //frames flown
	public ArcBullet(float initialX,float initialY,GameTextures textures,VertexBufferObjectManager vbo,Enemy target,float damage) {
	    super(initialX,initialY, textures.effectSpriteG,vbo);
	    this.target=target;
	    this.textures=textures;
	    this.damage=damage;
	    this.bufferManager=vbo;
	    posX=initialX;
	    posY=initialY;
	    // Aim uses the target's position at firing time; the bullet does not track later movement.
	    this.velocityX=(target.x-posX)/flightFrames; //pixels per frame
	    // Solves dy = vy*N + G*N^2/2 for vy so the arc lands on the target after N frames; with
	    // N=25 and G=0.3 the gravity term is 93.75 px.
	    this.velocityY=(float) ((target.y-posY-GRAVITY*Math.pow(flightFrames, 2)/2)/flightFrames);
	    angle=Math.atan2(velocityY, velocityX); //angle of flight in RAD
	    setRotation((float) (angle*180/Math.PI));
	}

	@Override
	public boolean update()
	{
		boolean finished=false;
		double distance=Math.sqrt(Math.pow(posX-target.x, 2)+Math.pow(posY-target.y,2));
		// The hit test uses the target's current position with a 15 px radius, so a target that
		// moved far may never be reached; the bullet then ends on its aim point.
		if(distance<=15)
		{
			setVisible(false);
			setUserData("del");
			target.takeArmoredDamage(damage);
			
			AnimatedSprite hitEffect=new AnimatedSprite(target.x-5,target.y-5, textures.effectAnimationM, bufferManager );
			target.playEffect(hitEffect);
			finished= true;
		} 
		else if(++frames>flightFrames)
		{
			finished= true;
		}
		else
		{
			posX+=velocityX;
			// Adding G/2 before raising vy makes the summed steps match the parabola used in the
			// constructor exactly.
			posY+=velocityY+GRAVITY/2;
			velocityY += GRAVITY;//how fast does gravity change the y velocity
			angle=Math.atan2(velocityY, velocityX);
	        setRotation((float) (angle*180/Math.PI));
			this.setPosition(posX,posY);
		}
		return finished;
	}
}
