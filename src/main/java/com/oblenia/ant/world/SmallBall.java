/*
 * Creates one scattered piece of a split ball as a small dynamic circle whose bounce and texture
 * region depend on the parent ball's type, then draws it each frame at the body's position and
 * angle. The constructor first changes the given velocity, then calls setParams to pick the
 * physics values and sprite. It then builds the body named "SmallBall" plus the index and sizes
 * the sprite to 3 by 3.
 */
package com.oblenia.ant.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.oblenia.ant.Assets;
import com.oblenia.ant.Global;

import java.util.Random;

public class SmallBall {
	private float density;
	private float friction;
	private float restitution;
	private BodyDef bodyDef;
	public Sprite sprite;
	public Body body;
	private CircleShape shape;
	private FixtureDef fixtureDef;
	public SmallBall(World world,float x, float y, Vector2 vel, int ballIndex,int type) {
		
		// random extra velocity so the pieces scatter
		Random rnd = new Random();
		float vx = rnd.nextFloat();
		float vy = rnd.nextFloat();
		int rand = rnd.nextInt(2);
		
		// One coin flip negates both parts, so the push goes either up-right or down-left. For
		// example, draws of 0.4 and 0.7 with a flip add (-4, -7).
		if(rand == 1)
		{
			vx *= -1;
			vy *= -1;
		}
		// Changes the passed vector itself, before it is applied to the body.
		vel.x += 10*vx;
		vel.y += 10*vy;
		
		float scale = 96/Assets.ballTexture.getHeight();

		setParams(type, scale);
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		// The body may sleep when at rest, and bullet mode gives it continuous collision.
		bodyDef.allowSleep = true;
		bodyDef.bullet = true;
		bodyDef.position.set(x, y);
		body = world.createBody(bodyDef);

		shape = new CircleShape();
		shape.setRadius(Global.SMALL_BALL_RADIUS);

		fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		// GameWorld.update matches this name when it destroys the piece.
		body.setUserData("SmallBall"+ballIndex);
		body.createFixture(fixtureDef);
		// the fixture holds its own copy of the shape
		shape.dispose();

		body.setLinearVelocity(vel);
		
		sprite.setBounds(0, 0, 3.0f, 3.0f);
		// rotates about the middle of its new size, where the body is
		sprite.setOriginCenter();
	}

	/**
	 * Types 0 to 8 all get density 0.5 and no friction, and restitution falls by 0.05 per type
	 * from 0.7 down to 0.3. The texture cell has side 32/scale, at column type/3 and row type%3,
	 * so type 5 gives x 32/scale and y 64/scale. Any other type sets nothing, which leaves sprite
	 * null and the physics values at zero.
	 */
	public void setParams(int type, float scale) 
	{
		switch (type) {
		case 0: 
			density = 0.5f;
			friction = 0f;
			restitution = 0.7f;
			sprite = new Sprite(Assets.ballTexture,0,0,(int)(32/scale),(int)(32/scale));
			
			break;
		case 1:
			density = 0.5f;
			friction = 0f;
			restitution = 0.65f;
			sprite = new Sprite(Assets.ballTexture,0,(int)(32/scale),(int)(32/scale),(int)(32/scale));
			break;
		case 2:
			density = 0.5f;
			friction = 0f;
			restitution = 0.6f;
			sprite = new Sprite(Assets.ballTexture,0,(int)(64/scale),(int)(32/scale),(int)(32/scale));
			break;
		case 3:
			density = 0.5f;
			friction = 0f;
			restitution = 0.55f;
			sprite = new Sprite(Assets.ballTexture,(int)(32/scale),0,(int)(32/scale),(int)(32/scale));
			break;
		case 4:
			density = 0.5f;
			friction = 0f;
			restitution = 0.5f;
			sprite = new Sprite(Assets.ballTexture,(int)(32/scale),(int)(32/scale),(int)(32/scale),(int)(32/scale));
			break;
		case 5:
			density = 0.5f;
			friction = 0f;
			restitution = 0.45f;
			sprite = new Sprite(Assets.ballTexture,(int)(32/scale),(int)(64/scale),(int)(32/scale),(int)(32/scale));
			break;
		case 6:
			density = 0.5f;
			friction = 0f;
			restitution = 0.4f;
			sprite = new Sprite(Assets.ballTexture,(int)(64/scale),0,(int)(32/scale),(int)(32/scale));
			break;
		case 7:
			density = 0.5f;
			friction = 0f;
			restitution = 0.35f;
			sprite = new Sprite(Assets.ballTexture,(int)(64/scale),(int)(32/scale),(int)(32/scale),(int)(32/scale));
			break;
		case 8:
			density = 0.5f;
			friction = 0f;
			restitution = 0.3f;
			sprite = new Sprite(Assets.ballTexture,(int)(64/scale),(int)(64/scale),(int)(32/scale),(int)(32/scale));
			break;
		}
	}

	public void render(SpriteBatch spriteBatch) {

		// Uses the height for both offsets; since the sprite is a 3×3 square, this centres it on
		// the body.
		sprite.setPosition((body.getPosition().x-(sprite.getHeight()/2)),
				body.getPosition().y-(sprite.getHeight()/2));
		// Converts radians to degrees.
		sprite.setRotation(body.getAngle()*57.2957795f);
		sprite.draw(spriteBatch);
	}
}
