/*
 * Runs one round of the drop game: it owns the Box2D world with its floor, walls and bucket, drops
 * a new Ball every DROP_TIME, splits named balls into four SmallBalls, destroys named pieces and
 * counts the pieces inside the bucket for scoring. The caller runs drop and update each frame and
 * passes in lists of user-data names that update consumes. Destroyed bodies are set to null and
 * left in the lists, and every scan skips them. The static allowDrop, lastBall, scoredBalls and
 * timeSinceDrop are shared across instances.
 */
package com.oblenia.ant.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.oblenia.ant.Global;

import java.util.ArrayList;
import java.util.Iterator;

public class GameWorld {
	
	public static boolean allowDrop = true;
	/**
	 * Balls allowed per game; remainingBalls subtracts the drops made so far from this value.
	 */
	private static int maxBallCnt = 15;
	private int ballCnt = 0;
	private int comboCounter = -1;
	public int maxCombo = 1;
	/**
	 * Starts at 20 until win stores a real count.
	 */
	public static int scoredBalls = maxBallCnt+5;
	public static String lastBall;
	public int remainingBalls()
	{
		return (GameWorld.maxBallCnt - this.ballCnt);
	}
	public boolean win()
	{
		// Stores the count in the shared static field. For example, 9 pieces in the bucket returns
		// true and 8 returns false.
		scoredBalls = this.scoredBalls();
		if(scoredBalls>=9)
			return true;
		return false;
	}

	public World world;	
	public Bucket bucket;
	/**
	 * Counts pieces with x inside bucket ±9 and y below bucket top (+23). There is no lower bound
	 * on y. Destroyed pieces still in the list are skipped.
	 */
	public int validSmallBalls()
	{
		int count = 0;
		synchronized (activeSmallBalls) {
			Iterator<SmallBall> iterator = activeSmallBalls.iterator();
			while (iterator.hasNext()) {
				SmallBall ball = iterator.next();
				if (ball.body == null) {
					continue;
				} 
				else{
					if((ball.body.getPosition().x > (bucket.body.getPosition().x - 9f))
							&& (ball.body.getPosition().x < (bucket.body.getPosition().x + 9f))
							&& (ball.body.getPosition().y < (bucket.body.getPosition().y + Global.BUCKET_WALL_HEIGHT)))
						count++;
				}
			}
		}
		return count;
	}
	/**
	 * Uses the same bucket test as validSmallBalls but on whole balls. With the bucket at x 120, a
	 * ball at x 125 counts, while one at exactly 129 or 111 does not.
	 */
	public int validBalls()
	{
		int count = 0;
		synchronized (activeBalls) {
			Iterator<Ball> iterator = activeBalls.iterator();
			while (iterator.hasNext()) {
				Ball ball = iterator.next();
				if (ball.body == null) {
					continue;
				} 
				else{
					if((ball.body.getPosition().x > (bucket.body.getPosition().x - 9f))
							&& (ball.body.getPosition().x < (bucket.body.getPosition().x + 9f))
							&& (ball.body.getPosition().y < (bucket.body.getPosition().y + Global.BUCKET_WALL_HEIGHT)))
						count++;
				}
			}
		}
		return count;
	}
	public int scoredBalls()
	{
		// A ball that has split has a null body, so only its pieces count toward the score.
		return (validSmallBalls()+validBalls());
	}
	/**
	 * Static, so the drop timing carries over between GameWorld instances.
	 */
	static float timeSinceDrop = 0;
	public  void drop(float deltaTime) {
		timeSinceDrop += deltaTime;
		if (timeSinceDrop < Global.DROP_TIME)
			return;

		// Reset even when the drop is then blocked, so a blocked attempt waits another full
		// DROP_TIME before it retries.
		timeSinceDrop = 0;
		
		for(int i=0; i < activeBalls.size(); i++)
		{
			// Stepping i back after a removal makes the loop check the element that shifted into
			// slot i.
			if(activeBalls.get(i).cleared == true)
				activeBalls.remove(i--);
		}
		
		// wait until the previously dropped ball has been split or removed
		if(allowDrop == false)
		{
			for(Ball ball: activeBalls)
			{
				// Compares lastBall with each live body's user data; while a ball under that name
				// still exists, the drop is blocked.
				if((ball.body!=null) && (lastBall.equals(ball.body.getUserData())))
					return;
			}
			allowDrop = true;
		}
		Ball ball = new Ball(world,ballCnt);
		lastBall = "Ball"+ballCnt;
		activeBalls.add(ball);
		ballCnt++;
		// Counts drops since the last split. Because update resets it to -1, the first drop after
		// a split gives 0.
		comboCounter++;
		if(comboCounter > maxCombo)
			maxCombo = comboCounter;
		// Restarts the index if the counter wraps past Integer.MAX_VALUE.
		if(ballCnt < 0)
			ballCnt = 0;
		GameWorld.allowDrop = false;
	}

	public ArrayList<Ball> activeBalls;
	public ArrayList<SmallBall> activeSmallBalls;
	public ScreenLimits ground;
	private int smallBallIndex = 0;
	public GameWorld() {
		// The level switch below picks this level's gravity, which is then set on the world.
		world = new World(new Vector2(Global.X_GRAVITY, Global.Y_GRAVITY), true);
		
		activeSmallBalls = new ArrayList<SmallBall>();
		activeBalls = new ArrayList<Ball>();
		
		ground = new ScreenLimits(world);
		
		bucket = new Bucket(world);
		
		// Levels 1 to 10 give Y_GRAVITY = -110 + 10 × level, so level 3 gives -80; any other level
		// keeps the current Global value.
		if(Global.LEVEL == 1)
			Global.Y_GRAVITY = -100;
		if(Global.LEVEL == 2)
			Global.Y_GRAVITY = -90;
		if(Global.LEVEL == 3)
			Global.Y_GRAVITY = -80;
		if(Global.LEVEL == 4)
			Global.Y_GRAVITY = -70;
		if(Global.LEVEL == 5)
			Global.Y_GRAVITY = -60;
		if(Global.LEVEL == 6)
			Global.Y_GRAVITY = -50;
		if(Global.LEVEL == 7)
			Global.Y_GRAVITY = -40;
		if(Global.LEVEL == 8)
			Global.Y_GRAVITY = -30;
		if(Global.LEVEL == 9)
			Global.Y_GRAVITY = -20;
		if(Global.LEVEL == 10)
			Global.Y_GRAVITY = -10;
		world.setGravity(new Vector2(Global.X_GRAVITY, Global.Y_GRAVITY));
	}

	/**
	 * destroySmallBalls holds user-data names of pieces to destroy; changeBalls holds names of balls
	 * to split. Each matched name is removed from its list.
	 */
	public void update(float deltaTime, ArrayList<String> destroySmallBalls,ArrayList<String> changeBalls) {
		synchronized (destroySmallBalls) 
		{
			int existing = destroySmallBalls.size();
			for(int i=0; i<existing; i++){
				
				// A matched piece has its body destroyed and set to null, so the counts and later
				// scans skip it. Names that match no live piece stay in the list.
				for (int j=0; j< activeSmallBalls.size(); j++){		
					if(activeSmallBalls.get(j).body == null)
						continue;
					if(activeSmallBalls.get(j).body.getUserData().equals(destroySmallBalls.get(i))){
						world.destroyBody(activeSmallBalls.get(j).body);
						activeSmallBalls.get(j).body = null;
						destroySmallBalls.remove(i);
						if(i>0) i--;
						if(existing<=1) break;
						existing--;
					}
				}
			}		
		}
		synchronized(changeBalls)
		{
			int existing = changeBalls.size();
			// Any pending split resets the combo, so the next drop starts again at 0.
			if(existing>0)
				comboCounter = -1;
			for(int i=0; i<existing; i++)
			{
				for(int j=0; j<activeBalls.size(); j++)
				{
					if(activeBalls.get(j).body == null)
						continue;
					
					if(activeBalls.get(j).body.getUserData().equals(changeBalls.get(i))){
						Ball ball = activeBalls.get(j);
						
						// split the ball into four small balls
						SmallBall sballl = new SmallBall(world,ball.body.getPosition().x-1.5f,ball.body.getPosition().y+1.5f,ball.body.getLinearVelocity(),smallBallIndex++,ball.ballType);
						SmallBall sballm = new SmallBall(world,ball.body.getPosition().x-3.0f,ball.body.getPosition().y+1.5f,ball.body.getLinearVelocity(),smallBallIndex++,ball.ballType);
						SmallBall sballr = new SmallBall(world,ball.body.getPosition().x+3.0f,ball.body.getPosition().y+1.5f,ball.body.getLinearVelocity(),smallBallIndex++,ball.ballType);
						SmallBall sballb = new SmallBall(world,ball.body.getPosition().x+1.5f,ball.body.getPosition().y+1.5f,ball.body.getLinearVelocity(),smallBallIndex++,ball.ballType);
						
						
						activeSmallBalls.add(sballl);
						activeSmallBalls.add(sballm);
						activeSmallBalls.add(sballr);
						activeSmallBalls.add(sballb);
						
						// The ball is destroyed only after the pieces have read its position and
						// velocity.
						world.destroyBody(activeBalls.get(j).body);
						activeBalls.get(j).body = null;
						changeBalls.remove(i);

						if(i>0)
							i--;
						
						if(existing<=1)
							break;
						existing--;
					}
				}
			}
		}
		
	}
	
}
