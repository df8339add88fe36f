/*
 * Reacts to the start of Box2D contacts by reading each body's string user data: names beginning
 * with Ball or SmallBall, and the fixed names ScreenLimits and Bucket. Each pairing is tested in
 * both fixture orders and may play a sound, set GameWorld.allowDrop when the touching ball is
 * GameWorld.lastBall, and append a body name to one of two public lists. Queuing names lets the
 * bodies be handled after the physics step, since Box2D does not allow destroying bodies inside a
 * contact callback. The other three callbacks do nothing.
 */
package com.oblenia.ant.world;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.oblenia.ant.Assets;
import com.oblenia.ant.Global;

import java.util.ArrayList;

public class AntContactListener implements ContactListener {
	
	/**
	 * Names of small balls that landed inside the bucket, as SmallBall plus a number; nothing
	 * stops the same name being added twice.
	 */
	public ArrayList<String> destroySmallBalls = new ArrayList<String>();
	/**
	 * Names of big balls that touched the screen limits or a small ball, as Ball plus a number,
	 * also without a duplicate check.
	 */
	public ArrayList<String> changeBalls = new ArrayList<String>();

	public AntContactListener(ArrayList<Ball> balls) {
		
	}

	@Override
	public void beginContact(Contact contact) {
		// Bodies without user data are skipped. Only the first matching branch below runs, and a
		// name like SmallBall3 never passes startsWith("Ball"), so Ball and SmallBall tests stay
		// apart.
		if (contact.getFixtureA().getBody().getUserData() != null && contact.getFixtureB().getBody().getUserData() != null) {
			if (contact.getFixtureA().getBody().getUserData().toString().startsWith("Ball") && contact.getFixtureB().getBody().getUserData().equals("ScreenLimits")) {
				// Only a ball whose y velocity is below -5, moving down fast, plays the sound; a
				// ball resting at -0.2 stays silent.
				if (Global.SOUND && contact.getFixtureA().getBody().getLinearVelocity().y < -5.0f) {
					Assets.sndBall.play();
				}
				
				synchronized(changeBalls) {
					// The four-letter prefix is cut off and the rest parsed, so Ball12 gives 12
					// and is re-added as Ball12; a suffix that is not a number throws
					// NumberFormatException.
					int id = Integer.parseInt(contact.getFixtureA().getBody().getUserData().toString().substring(4));
					changeBalls.add("Ball" + id);
					// Damping is cleared on the spot, so after touching the screen limits the ball
					// moves without linear damping.
					contact.getFixtureA().getBody().setLinearDamping(0);
				}
				
				// A contact of the ball named in GameWorld.lastBall is what sets allowDrop; the
				// same test recurs in each Ball branch below.
				if (GameWorld.lastBall.equals(contact.getFixtureA().getBody().getUserData().toString())) {
            		GameWorld.allowDrop = true;
            	}
				
		    } else if (contact.getFixtureA().getBody().getUserData().equals("ScreenLimits") && contact.getFixtureB().getBody().getUserData().toString().startsWith("Ball")) {
		    	if (Global.SOUND && contact.getFixtureB().getBody().getLinearVelocity().y < -5.0f) {
		    		Assets.sndBall.play();
				}
		    	
				synchronized(changeBalls) {
					int id = Integer.parseInt(contact.getFixtureB().getBody().getUserData().toString().substring(4));
					changeBalls.add("Ball" + id);
					contact.getFixtureB().getBody().setLinearDamping(0);
				}
				
		    	if (GameWorld.lastBall.equals(contact.getFixtureB().getBody().getUserData().toString())) {
            		GameWorld.allowDrop = true;
            	}
		    } else if (contact.getFixtureA().getBody().getUserData().toString().startsWith("Ball") && contact.getFixtureB().getBody().getUserData().equals("Bucket")) {
		    	// Hitting the bucket plays a different sound and queues nothing.
		    	if (Global.SOUND && contact.getFixtureA().getBody().getLinearVelocity().y < -5.0f)
					Assets.sndBallBucket.play();

		    	if (GameWorld.lastBall.equals(contact.getFixtureA().getBody().getUserData().toString())) {
            		GameWorld.allowDrop = true;
            	}
		    } else if (contact.getFixtureA().getBody().getUserData().equals("Bucket") && contact.getFixtureB().getBody().getUserData().toString().startsWith("Ball")) {
		    	if (Global.SOUND && contact.getFixtureB().getBody().getLinearVelocity().y < -5.0f)
					Assets.sndBallBucket.play();

		    	if (GameWorld.lastBall.equals(contact.getFixtureB().getBody().getUserData().toString())) {
            		GameWorld.allowDrop = true;
            	}
		    } else if (contact.getFixtureA().getBody().getUserData().toString().startsWith("SmallBall") && contact.getFixtureB().getBody().getUserData().equals("Bucket")) {
		    	// Counted only while Bucket.rotation is strictly between -0.5 and 0.5, the small
		    	// ball is within 9 units of Bucket.x and below Bucket.y plus the wall height; with
		    	// Bucket.x at 120 its x must lie strictly between 111 and 129.
		    	if (Bucket.rotation < 0.5f && Bucket.rotation > -0.5f && contact.getFixtureA().getBody().getPosition().x > (Bucket.x - 9.0f) && contact.getFixtureA().getBody().getPosition().x < (Bucket.x + 9.0f) && contact.getFixtureA().getBody().getPosition().y < (Bucket.y + Global.BUCKET_WALL_HEIGHT)) {
		    		synchronized(destroySmallBalls) {
		    			if (Global.SOUND)
		    				Assets.sndSmallBall.play();

						// SmallBall is nine letters long, so the number starts at index 9.
						int id = Integer.parseInt(contact.getFixtureA().getBody().getUserData().toString().substring(9));
		    			destroySmallBalls.add("SmallBall" + id);
		    		}
		    	}
		    } else if (contact.getFixtureA().getBody().getUserData().equals("Bucket") && contact.getFixtureB().getBody().getUserData().toString().startsWith("SmallBall")) {
		    	if (Bucket.rotation < 0.5f && Bucket.rotation > -0.5f && contact.getFixtureB().getBody().getPosition().x > (Bucket.x - 9.0f) && contact.getFixtureB().getBody().getPosition().x < (Bucket.x + 9.0f) && contact.getFixtureB().getBody().getPosition().y < (Bucket.y + Global.BUCKET_WALL_HEIGHT)) {
		    		synchronized(destroySmallBalls) {
		    			if (Global.SOUND)
		    				Assets.sndSmallBall.play();

						int id = Integer.parseInt(contact.getFixtureB().getBody().getUserData().toString().substring(9));
		    			destroySmallBalls.add("SmallBall" + id);
		    		}
		    	}	
		    } else if (contact.getFixtureA().getBody().getUserData().toString().startsWith("Ball") && contact.getFixtureB().getBody().getUserData().toString().startsWith("SmallBall")) {
		    	if (Global.SOUND && contact.getFixtureA().getBody().getLinearVelocity().y < -5.0f)
					Assets.sndBall.play();

		    	// Unlike the screen-limits case, the ball's damping is left unchanged here.
		    	synchronized(changeBalls) {
					int id = Integer.parseInt(contact.getFixtureA().getBody().getUserData().toString().substring(4));
					changeBalls.add("Ball" + id);
				}
		    	
		    	if (GameWorld.lastBall.equals(contact.getFixtureA().getBody().getUserData().toString())) {
            		GameWorld.allowDrop = true;
            	}
		    }  else if (contact.getFixtureA().getBody().getUserData().toString().startsWith("SmallBall") && contact.getFixtureB().getBody().getUserData().toString().startsWith("Ball")) {
		    	if (Global.SOUND && contact.getFixtureB().getBody().getLinearVelocity().y < -5.0f)
					Assets.sndBall.play();

		    	synchronized(changeBalls) {
					int id = Integer.parseInt(contact.getFixtureB().getBody().getUserData().toString().substring(4));
					changeBalls.add("Ball" + id);
		    	}
		    	
		    	if (GameWorld.lastBall.equals(contact.getFixtureB().getBody().getUserData().toString())) {
            		GameWorld.allowDrop = true;
            	}
		    } else if (contact.getFixtureA().getBody().getUserData().toString().startsWith("Ball") && contact.getFixtureB().getBody().getUserData().toString().startsWith("Ball") && GameWorld.lastBall.equals(contact.getFixtureA().getBody().getUserData().toString())) {
            	GameWorld.allowDrop = true;
		    } else if (contact.getFixtureA().getBody().getUserData().toString().startsWith("Ball") && contact.getFixtureB().getBody().getUserData().toString().startsWith("Ball") && GameWorld.lastBall.equals(contact.getFixtureB().getBody().getUserData().toString())) {
            	GameWorld.allowDrop = true;
		    }
		}
	}

	/**
	 * Only the start of a contact is acted on; the interface still requires these empty callbacks.
	 */
	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
