/*
 * Builds a dynamic Box2D body shaped as an open-topped bucket and draws a texture over it each
 * frame. The constructor places the body at (120, 12), which sets its base on the top of the
 * ground box built by ScreenLimits, and it sizes the sprite once. Before drawing, render copies
 * the body's position and angle into the static x, y and rotation, so those shared fields hold the
 * values from the last rendered frame.
 */
package com.oblenia.ant.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.oblenia.ant.Assets;
import com.oblenia.ant.Global;

public class Bucket {
	private BodyDef bodyDef;
	public Body body;
	private Sprite bucketSprite;
	private PolygonShape leftShape;
	private PolygonShape rightShape;
	private PolygonShape baseShape;
	/**
	 * In degrees and written by render; it is static, so every instance shares it.
	 */
	public static float rotation;
	public static int x;
	public static int y;
	public Bucket(World world) {
		x = 120;
		y = 12;
		bucketSprite = new Sprite(Assets.bucketTexture);

		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);
		body = world.createBody(bodyDef);

		baseShape = new PolygonShape();
		// The base spans x -9..9 and y 0..5 around the body origin.
		baseShape.setAsBox(9f, 2.5f, new Vector2(0, 2.5f), 0);

		leftShape = new PolygonShape();
		// Each wall is 1 wide and spans y 5..23 at the edge of the base, so the outer width is 18
		// and the inner width is 16; that outer width is the ±9 band that GameWorld counts as
		// inside.
		leftShape.setAsBox(0.5f, 9f,	new Vector2(-8.5f, 14f), 0);

		rightShape = new PolygonShape();
		rightShape.setAsBox(0.5f, 9f, new Vector2(8.5f, 14f), 0);

		FixtureDef basefixtureDef = new FixtureDef();
		basefixtureDef.shape = baseShape;
		basefixtureDef.density = 1;
		basefixtureDef.friction = 0f;
		basefixtureDef.restitution = 0.3f;

		FixtureDef leftfixtureDef = new FixtureDef();
		leftfixtureDef.shape = leftShape;
		leftfixtureDef.density = 1;
		leftfixtureDef.friction = 0f;
		leftfixtureDef.restitution = 0.3f;

		FixtureDef rightfixtureDef = new FixtureDef();
		rightfixtureDef.shape = rightShape;
		rightfixtureDef.density = 1;
		rightfixtureDef.friction = 0f;
		rightfixtureDef.restitution = 0.3f;

		body.createFixture(basefixtureDef);
		body.createFixture(leftfixtureDef);
		body.createFixture(rightfixtureDef);
		// the fixtures hold their own copies of the shapes
		baseShape.dispose();
		leftShape.dispose();
		rightShape.dispose();
		// Bullet mode makes Box2D use continuous collision for this body, so other bodies are less
		// likely to pass through the thin walls between steps.
		body.setBullet(true);
		body.setUserData("Bucket");
		float bucketScale = 190/Assets.bucketTexture.getHeight();
		bucketSprite.setBounds(0, 0, ((bucketSprite.getWidth()*bucketScale)/Global.WORLD_SCALE), ((bucketSprite.getHeight()*bucketScale)/Global.WORLD_SCALE));
	}

	public void render(SpriteBatch spriteBatch) {
		// Truncated to int, so a position of 120.9 becomes 120.
		x = (int) body.getPosition().x;
		y = (int) body.getPosition().y;
		// radians to degrees
		rotation = body.getAngle()*57.2957795f;
		// Centres the sprite 11.5 above the body origin, which is halfway up the 23-tall bucket.
		bucketSprite.setPosition(body.getPosition().x-(bucketSprite.getWidth()/2),
																body.getPosition().y+11.5f-(bucketSprite.getHeight()/2));
		// The sprite rotates about its horizontal middle, 0.5 above its bottom edge.
		bucketSprite.setOrigin(bucketSprite.getWidth()/2, 0.5f);
		bucketSprite.setRotation(rotation);
		bucketSprite.draw(spriteBatch);
	}
}
