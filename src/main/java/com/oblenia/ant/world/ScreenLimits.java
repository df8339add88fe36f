/*
 * Creates one static body at (120, 0) that holds the floor and two side walls around the play
 * area. The floor spans world x 0..240 and y -12..12. Each wall is 24 wide and 270 tall, centred
 * at world x 0 and 240, and runs from y -67.5 to 202.5.
 */
package com.oblenia.ant.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class ScreenLimits {
	
	private PolygonShape right;
	private PolygonShape left;
	private PolygonShape ground;
	private BodyDef bodyDef;
	public Body body;
	public ScreenLimits(World world) {
		// No type is set, so the body stays static and neither gravity nor collisions move it.
		bodyDef = new BodyDef();
		bodyDef.position.set(new Vector2(120, 0));
		body = world.createBody(bodyDef);
		ground = new PolygonShape();
		ground.setAsBox(120, 12, new Vector2(0, 0), 0);
		right = new PolygonShape();
		right.setAsBox(12, 135f, new Vector2(-120, 67.5f), 0);
		left = new PolygonShape();
		left.setAsBox(12, 135f, new Vector2(120, 67.5f), 0);
		
		FixtureDef basefixtureDef = new FixtureDef();
		basefixtureDef.shape = ground;
		basefixtureDef.density = 1;
		basefixtureDef.friction = 0.1f;
		basefixtureDef.restitution = 0;
		body.setUserData("ScreenLimits");
		body.createFixture(basefixtureDef);
		// Walls use the density shortcut, so they get density 10 with the default friction and
		// restitution.
		body.createFixture(right,10f);
		body.createFixture(left,10f);
		// the fixtures hold their own copies of the shapes
		ground.dispose();
		right.dispose();
		left.dispose();
	}
}
