/*
 * Builds one dropped ball: a random type from 0 to 8 chooses bounce, damping and a sprite cell,
 * and a random x chooses where the Box2D body starts at height 135. setParams turns Global.LEVEL
 * and Global.SUB_LEVEL into a base damping and applies the per-type values; it creates the sprite,
 * so it must run before the sprite is sized. render copies the body's position and angle onto the
 * sprite each frame. Assets.ballTexture must already be loaded when a ball is made.
 */
package com.oblenia.ant.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.oblenia.ant.Assets;
import com.oblenia.ant.Global;

import java.util.Random;

public class Ball {
	private float density;
	private float friction;
	private float restitution;
	private float damping;
	
	/**
	 * Starting position only; once the body exists, render reads the body and not these fields.
	 */
	public int x = 120;
	public int y = 135;
	public Sprite sprite;
	public int ballType;
	public boolean cleared;
	
	private BodyDef bodyDef;
	public Body body;
	private CircleShape shape;
	private FixtureDef fixtureDef;
	
	public Ball(World physicsWorld, int id) {
		Random rnd = new Random();
		
		ballType = rnd.nextInt(9);
		
		// Scale
		float scale = 96 / Assets.ballTexture.getHeight();
		
		// Scale is integer division of 96 by the texture's pixel height: a 96-tall texture gives 1
		// and 32-pixel cells, a 48-tall one gives 2 and 16-pixel cells.
		setParams(ballType, scale);
		
		// Position
		do {
			// nextInt(240) yields 0 to 239; because x is an int, the loop keeps retrying until x
			// is between 16 and 223.
			x = rnd.nextInt(240);
		} while (x < 15.5f || x > 223.5f);
		
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.allowSleep = true;
		// Bullet mode gives the body continuous collision detection, so a fast ball is less likely
		// to pass through thin bodies between steps.
		bodyDef.bullet = true;
		
		bodyDef.position.set(x, y);
		
		// Create rigid body
		body = physicsWorld.createBody(bodyDef);
		
		shape = new CircleShape();
		shape.setRadius(Global.BALL_RADIUS);
		
		fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		
		// The contact listener reads this name back by dropping the first four characters and
		// parsing the rest as a number.
		body.setUserData("Ball" + id);
		
		body.createFixture(fixtureDef);
		// the fixture holds its own copy of the shape
		shape.dispose();
		body.setLinearDamping(damping);
		
		// The sprite is 5 by 5 world units whatever the texture's pixel size.
		sprite.setBounds(0, 0, 5, 5);	
		// rotates about the middle of its new size, where the body is
		sprite.setOriginCenter();
	}
	
	public void setParams(int ballType, float scale) {
		float baseDamping = 0;
		
		// Base damping starts at 3.5, 3, 2.5 or 2 for levels up to 3, up to 5, up to 7 and above,
		// then drops 0.5 per sub-level; level 6, sub-level 4 gives 1. A sub-level outside 1 to 5
		// leaves 0.
		if (Global.LEVEL <= 3) {
			if (Global.SUB_LEVEL == 1) 
				baseDamping = 3.5f;
			if (Global.SUB_LEVEL == 2) 
				baseDamping = 3f;
			if (Global.SUB_LEVEL == 3) 
				baseDamping = 2.5f;
			if (Global.SUB_LEVEL == 4) 
				baseDamping = 2f;
			if (Global.SUB_LEVEL == 5) 
				baseDamping = 1.5f;
		} else if (Global.LEVEL <= 5) {
			if (Global.SUB_LEVEL == 1) 
				baseDamping = 3f;
			if (Global.SUB_LEVEL == 2) 
				baseDamping = 2.5f;
			if (Global.SUB_LEVEL == 3) 
				baseDamping = 2f;
			if (Global.SUB_LEVEL == 4) 
				baseDamping = 1.5f;
			if (Global.SUB_LEVEL == 5) 
				baseDamping = 1f;
		} else if (Global.LEVEL <= 7) {
			if (Global.SUB_LEVEL == 1) 
				baseDamping = 2.5f;
			if (Global.SUB_LEVEL == 2) 
				baseDamping = 2f;
			if (Global.SUB_LEVEL == 3) 
				baseDamping = 1.5f;
			if (Global.SUB_LEVEL == 4) 
				baseDamping = 1f;
			if (Global.SUB_LEVEL == 5) 
				baseDamping = 0.5f;
		} else {
			if (Global.SUB_LEVEL == 1) 
				baseDamping = 2f;
			if (Global.SUB_LEVEL == 2) 
				baseDamping = 1.5f;
			if (Global.SUB_LEVEL == 3) 
				baseDamping = 1f;
			if (Global.SUB_LEVEL == 4) 
				baseDamping = 0.5f;
			if (Global.SUB_LEVEL == 5) 
				baseDamping = 0f;
			
		}
		
		// Most types with less bounce also get more damping taken off, down to 0. For example,
		// LEVEL 1, SUB_LEVEL 1, type 8 gives 3.5 − 0.7 = 2.8. Type 6 keeps the base value.
		switch (ballType) {
			// Types form a 3 by 3 grid in the texture, column type / 3 and row type % 3, each cell
			// 32 / scale pixels; restitution falls 0.05 per type from 0.7 to 0.3, while density
			// and friction are the same for every type.
			case 0:
				density = 0.5f;
				friction = 0;
				restitution = 0.7f;
				damping = baseDamping;
				
				sprite = new Sprite(Assets.ballTexture, 0, 0, (int) (32 / scale), (int) (32 / scale));
				break;
			case 1:
				density = 0.5f;
				friction = 0;
				restitution = 0.65f;
				damping = baseDamping - 0.1f;
				
				sprite = new Sprite(Assets.ballTexture, 0, (int) (32 / scale), (int) (32 / scale), (int) (32 / scale));
				break;
			case 2:
				density = 0.5f;
				friction = 0;
				restitution = 0.6f;
				damping = baseDamping - 0.2f;
				
				sprite = new Sprite(Assets.ballTexture, 0, (int) (64 / scale), (int) (32 / scale), (int) (32 / scale));
				break;
			case 3:
				density = 0.5f;
				friction = 0;
				restitution = 0.55f;
				damping = baseDamping - 0.3f;
				
				sprite = new Sprite(Assets.ballTexture, (int) (32 / scale), 0, (int) (32 / scale), (int) (32 / scale));
				break;
			case 4:
				density = 0.5f;
				friction = 0;
				restitution = 0.5f;
				damping = baseDamping - 0.4f;
				
				sprite = new Sprite(Assets.ballTexture, (int) (32 / scale), (int) (32 / scale), (int) (32 / scale), (int) (32 / scale));
				break;
			case 5:
				density = 0.5f;
				friction = 0;
				restitution = 0.45f;
				damping = baseDamping - 0.5f;
				
				sprite = new Sprite(Assets.ballTexture, (int) (32 / scale), (int) (64 / scale), (int) (32 / scale), (int) (32 / scale));
				break;
			case 6:
				density = 0.5f;
				friction = 0;
				restitution = 0.4f;
				damping = baseDamping;
				
				sprite = new Sprite(Assets.ballTexture, (int) (64 / scale), 0, (int) (32 / scale), (int) (32 / scale));
				break;
			case 7:
				density = 0.5f;
				friction = 0;
				restitution = 0.35f;
				damping = baseDamping - 0.6f;
				
				sprite = new Sprite(Assets.ballTexture, (int) (64 / scale), (int) (32 / scale), (int) (32 / scale), (int) (32 / scale));
				break;
			case 8:
				density = 0.5f;
				friction = 0;
				restitution = 0.3f;
				damping = baseDamping - 0.7f;
				
				sprite = new Sprite(Assets.ballTexture, (int) (64 / scale), (int) (64 / scale), (int) (32 / scale), (int) (32 / scale));
				break;
			
		}
		// Damping stops at 0: below it the ball would gain speed at every step.
		if (damping < 0)
			damping = 0;
	}
	
	public void render(SpriteBatch spriteBatch) {
		// Update sprite rotation and position
		sprite.setPosition(body.getPosition().x - sprite.getHeight() / 2, body.getPosition().y - sprite.getHeight() / 2);
		// Box2D angles are in radians; the factor is 180/π, giving degrees for the sprite.
		sprite.setRotation(body.getAngle()*57.2957795f);
		// Draw the sprite
		sprite.draw(spriteBatch);
	}
}
