/*
 * A board piece for the game: each instance is an AnimatedSprite moved by a PhysicsHandler from
 * land to land, with lands looked up by index through LandUtil. A move starts in tryToMove,
 * takeOff or crashed, each of which raises the moving-plane count and calls newStep to aim the
 * acceleration at a land. onManagedUpdate detects arrival, updates landIndex and chains further
 * steps, jumps or flights until movementEnded settles captures, stacking and the return home and
 * lowers the count again. getLandIndexAfterMoving predicts the same rules without moving anything,
 * and saveData and restorePlaneData write and read the fields under per-player, per-plane
 * preference keys.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.LandUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlaneUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Plane extends AnimatedSprite {
	private static final String TAG = "Plane";

	// ========================================
	// Fields
	// ========================================

	public int homeLandIndex = -1; // 机场的下标。

	/**
	 * Compared against the MyColour constants throughout; it picks this colour's fixed land
	 * indices for take-off, flight, landing lane and finish, and decides which planes on a land
	 * count as someone else's.
	 */
	public int colour;

	public int landIndex = 0; // 飞机所在的地点下标

	/**
	 * True from newStep until the move ends in movementEnded; onManagedUpdate runs its
	 * acceleration and arrival logic only while it is set.
	 */
	public boolean isMoving = false;

	/**
	 * Set by crashed and on reaching the finish; movementEnded then resets the plane to its base
	 * instead of resolving captures.
	 */
	public boolean isGoingBackHome; /* 是否在返回家里。 */
	public boolean hasTakenOff; /* 是否起飞过。 */
	public boolean hasReachedDestination; /* 是否已飞到终点。 */

	/**
	 * Set when a flight sweeps planes off the landing lane; cleared again when a later move ends
	 * without a crash.
	 */
	private boolean hasTakenOthersHome; /* 已取得其他飞机。 */
	public float targetX; /* 当前下一站的x。 */
	public float targetY; /* 当前下一站的y。 */
	/**
	 * Queued follow-up: once the current leg arrives, onManagedUpdate starts a 4-land jump;
	 * newStep clears it when the jump leg begins.
	 */
	private boolean willJump = false;// 到达后是否要跳跃。
	/**
	 * Queued follow-up flight, checked before willJump on arrival; newStep clears it when the
	 * flight leg begins and checks the landing lane at that moment.
	 */
	private boolean willFly = false;// 到达后是否要飞行。

	/**
	 * Selects jumping speed and lets rotatePlane use movingAngle; stays set until movementEnded
	 * clears it.
	 */
	private boolean isJumping = false; /* 是否跳到下一站。 */
	private boolean isFlying = false; /* 是否在飞行中。 */

	/**
	 * True after newStep applies acceleration; onManagedUpdate zeroes the acceleration and clears
	 * it once a velocity cap is reached.
	 */
	private boolean isAccelerating = false;

	/**
	 * The land the current leg heads for; copied into landIndex on arrival.
	 */
	private int targetLandIndex; // 目标地点的下标。

	/**
	 * Set by getNextLandIndex when a plane overshoots the end of its home lane, so the remaining
	 * steps count downward; tryToMove resets it.
	 */
	public boolean isBackwarding;

	/**
	 * Base speed of the current leg; the stop-accelerating thresholds in onManagedUpdate are
	 * multiples of it.
	 */
	private float currentVelocity;
	/**
	 * Legs left in the current move, decremented on each arrival. The value 1 marks the last step,
	 * the only point where getNextLandIndex looks for a jump or flight.
	 */
	private int stepsLeft = 0;
	private float movingAngle = 0; // 相对于y轴的正值的角度
	private float movRadians = 0; // 移动的方向弧度(radian)，相对于x轴正方向,拿这个求出cos和sin.
	private float cosMovAngle = 0; /* 角度的cos值。 */
	private float sinMovAngle = 0; /* 角度的sin值。 */

	/* 以下为试步功能将用到的变量。 */
	public int stepsCanMove = 0; // 假设移动stepCanMove步可以到达的地点。
	public int eatenPlaneCount = 0; // 假如移动了步数可以吃掉多少飞机
	public boolean willReachDestination = false; // 移动到该地点之后是否可以到达终点
	public int score = 0;

	// ========================================
	// Getter & Setter
	// ========================================

	public void setAcceleration(float pAccelerationX, float pAccelerationY) {
		// Forwards to the physics handler only when a component differs, so repeating the same
		// values leaves the handler unchanged.
		if (this.physicsHandler.getAccelerationX() != pAccelerationX
				|| this.physicsHandler.getAccelerationY() != pAccelerationY) {
			this.physicsHandler.setAcceleration(pAccelerationX, pAccelerationY);
		}
	}

	public float getAccelerationX() {
		return physicsHandler.getAccelerationX();
	}

	public float getAccelerationY() {
		return physicsHandler.getAccelerationY();
	}

	/**
	 * Same guard as setAcceleration: the handler is touched only when the velocity actually
	 * changes.
	 */
	public void setVelocity(float pVelocityX, float pVelocityY) {
		if (this.physicsHandler.getVelocityX() != pVelocityX
				|| this.physicsHandler.getVelocityY() != pVelocityY) {
			this.physicsHandler.setVelocity(pVelocityX, pVelocityY);
		}
	}

	public float getVelocityX() {
		return physicsHandler.getVelocityX();
	}

	public float getVelocityY() {
		return physicsHandler.getVelocityY();
	}

	// ========================================
	// Fields
	// ========================================
	private float oriX;
	/**
	 * oriX and oriY hold the sprite position at the start of each leg; arrival is detected when
	 * the sprite has passed targetX and targetY as seen from this origin.
	 */
	private float oriY;

	/**
	 * All movement goes through this handler, which the constructor registers so it advances the
	 * sprite by velocity and acceleration on each update.
	 */
	private PhysicsHandler physicsHandler = new PhysicsHandler(this);

	private float movingVelocity;/* 步行速度 */
	private float jumpingVelocity;/* 跳跃速度 */
	private float flyingVelocity; /* 飞行速度 */
	/**
	 * Shift per extra plane sharing a land, used by checkPlaneStacking.
	 */
	private float planeStackOffset;
	/**
	 * Subtracted from a land's coordinates to get the sprite position for that land.
	 */
	private float drawOffset;

	private PlaneUtil planeUtil;
	private PlayerUtil playerUtil;
	private LandUtil landUtil;
	private GameUtil gameUtil;
	/**
	 * Passed to setPlaneZIndexes at the start of each leg so the moving plane is layered against
	 * the others.
	 */
	private IEntity planeLayer; // 用于显示移动中飞机的层

	// ========================================
	// Constructors
	// ========================================

	public Plane(final float pX, final float pY,
			final TiledTextureRegion tiledTextureRegion, IEntity layer,
			GameUtil gameUtil, int colour, int landIndex) {
		super(pX, pY, tiledTextureRegion);
		// Without this registration velocity and acceleration would never move the sprite.
		registerUpdateHandler(physicsHandler);
		planeLayer = layer;
		this.gameUtil = gameUtil;
		this.colour = colour;
		this.landIndex = landIndex;
		this.homeLandIndex = landIndex;
		this.hasReachedDestination = false;
		this.hasTakenOff = false;
		this.isBackwarding = false;
		this.isGoingBackHome = false;
		this.hasTakenOthersHome = false;
		this.planeUtil = gameUtil.getPlaneUtil();
		this.landUtil = gameUtil.getLandUtil();
		this.playerUtil = gameUtil.getPlayerUtil();
		Land landOnPlane = landUtil.getLandAt(landIndex);
		targetX = landOnPlane.x;
		targetY = landOnPlane.y;
		// Speeds scale with the board unit: with unitWidth 20, walking is 34, jumping 68 and
		// flying 102.
		movingVelocity = gameUtil.unitWidth * 1.7f;
		jumpingVelocity = movingVelocity * 2f;
		flyingVelocity = movingVelocity * 3f;
		planeStackOffset = gameUtil.planeStackOffset;
		drawOffset = gameUtil.planeOffset;
		// targetX and targetY stay at the land centre here while the sprite is drawn offset; the
		// next newStep recomputes the target with the offset.
		setPosition(landOnPlane.x - drawOffset, landOnPlane.y - drawOffset);

	}

	/*
	 * 开始、重开游戏时放置plane于特定的位置上，以后plane完全受setVelocity控制。
	 */
	public void startAt(int beganLandIndex) {
		// Places a piece directly on a land and marks it as taken off; the target equals the new
		// sprite position, so no leg is pending.
		landIndex = beganLandIndex;
		Land landOnPlane = landUtil.getLandAt(landIndex);
		setPosition(landOnPlane.x - drawOffset, landOnPlane.y - drawOffset);
		targetX = landOnPlane.x - drawOffset;
		targetY = landOnPlane.y - drawOffset;
		hasTakenOff = true;
		rotatePlane();
	}

	/**
	 * Launches a plane from its base to a fixed land per colour as a single jump leg.
	 */
	public void takeOff() {
		switch (colour) {
		case MyColour.GREEN:
			targetLandIndex = 91;
			break;
		case MyColour.RED:
			targetLandIndex = 76;
			break;
		case MyColour.YELLOW:
			targetLandIndex = 81;
			break;
		case MyColour.BLUE:
			targetLandIndex = 86;
			break;
		}
		// Set before newStep so the leg uses jumping speed and rotatePlane follows the movement
		// angle.
		isJumping = true;
		gameUtil.playSound(MySound.TAKEOFF);
		// Matched by the decrement in movementEnded when this leg ends.
		gameUtil.updateMovingPlaneCount(1);
		newStep(targetLandIndex);
		// Set after newStep because a leg with an explicit target never consults stepsLeft; the
		// arrival then drops it to zero and the move resolves there.
		stepsLeft = 1;
		hasTakenOff = true;
	}

	public boolean isOnTouch(float touchX, float touchY) {
		// The hit box is a square 2 * planeRadius wide around the centre of the plane's land, not
		// around the drawn sprite, so a stacked plane's offset is ignored; edges are excluded by
		// the strict comparisons.
		float radius = gameUtil.planeRadius;
		Land landOnPlane = landUtil.getLandAt(landIndex);
		float posX = landOnPlane.x;
		float posY = landOnPlane.y;
		return (touchX > (posX - radius) && touchX < (posX + radius)
				&& touchY > (posY - radius) && touchY < (posY + radius));
	}

	public void tryToMove(int steps) {
		// Clears the jump, flight, return and backward flags left from earlier moves before the
		// first step is planned.
		stepsLeft = steps;
		willJump = false;
		willFly = false;
		isJumping = false;
		isFlying = false;
		isGoingBackHome = false;
		isBackwarding = false;
		gameUtil.updateMovingPlaneCount(1);
		newStep(-1);
	}

	/*
	 * targetIndex参数为-1表示走向下一格，否则直接前往指定的地点。
	 */
	private void newStep(int targetIndex) {
		// The origin is captured here so onManagedUpdate can tell when the sprite passes the
		// target.
		oriX = getX();
		oriY = getY();
		if (targetIndex == -1) {
			// getNextLandIndex may set isJumping, isFlying, willJump or willFly for the last step
			// before the speed is chosen below, so the last step onto a jump or flight land
			// already runs at the faster speed.
			targetLandIndex = getNextLandIndex(landIndex);
		} else
			targetLandIndex = targetIndex;

		Land landOn = landUtil.getLandAt(targetLandIndex);
		targetX = landOn.x - drawOffset;
		targetY = landOn.y - drawOffset;
		/* 算出移动角度 */
		movingAngle = (float) Math.toDegrees(Math.atan((targetY - oriY)
				/ (targetX - oriX)));
		movRadians = (float) Math.toRadians(movingAngle);
		cosMovAngle = android.util.FloatMath.cos(movRadians);
		sinMovAngle = android.util.FloatMath.sin(movRadians);

		// atan cannot tell left from right, so for a target on the left the cos and sin are
		// negated to point the acceleration back toward it, and 90 is subtracted instead of added
		// for the rotation.
		if (targetX < oriX) {// 在y轴左边
			cosMovAngle *= -1;
			sinMovAngle *= -1;
		}
		// 记住：角度是相对于y轴的正值，规定右边角度为正，左边为负
		/* 角度 会影响 图片图片的旋转 */
		if (targetX >= oriX)// 目标在右边。注意这里x一样的情况。
			movingAngle += 90;
		else
			movingAngle -= 90; // 目标在左边

		// Acceleration points along the leg: 10 times the speed for walking and 7 times for
		// jumping or flying; onManagedUpdate stops it at the cap.
		if (isFlying) {
			currentVelocity = flyingVelocity;
			setAcceleration(cosMovAngle * flyingVelocity * 7, sinMovAngle
					* flyingVelocity * 7);
		} else if (isJumping) {
			currentVelocity = jumpingVelocity;
			setAcceleration(cosMovAngle * jumpingVelocity * 7, sinMovAngle
					* jumpingVelocity * 7);
		} else {
			currentVelocity = movingVelocity;
			setAcceleration(cosMovAngle * movingVelocity * 10, sinMovAngle
					* movingVelocity * 10);
		}
		isAccelerating = true;

		// An index of -1 means an ordinary step. Otherwise a pending flight has priority over a
		// pending jump, and starting a flight also sweeps the colour's landing-lane land.
		if (targetIndex == -1)
			gameUtil.playSound(MySound.MOVE);
		else if (willFly) {
			gameUtil.playSound(MySound.FLY_ACROSS);
			willFly = false;
			checkCrashingInLandingLine();
		} else if (willJump) {
			gameUtil.playSound(MySound.JUMP_4);
			willJump = false;
		}

		rotatePlane();
		playerUtil.setPlaneZIndexes(planeLayer, this);
		isMoving = true;
		// onAreaTouched ignores touches while this is set.
		planeUtil.isPlaneMoving = true;
	}

	// 旋转飞机
	private void rotatePlane() {
		// Jumping and flying face along the movement angle. Otherwise the heading is fixed by land
		// index, with the colour-specific corner lands checked first; for example land 5 gives
		// -90, land 23 gives 180 for blue and 90 for the others, and unlisted lands give 0.
		float degree = 0;
		if (isJumping || isFlying)
			degree = movingAngle;
		else if (landIndex == 81
				|| (landIndex == 10 && colour == MyColour.YELLOW)
				|| (landIndex == 23 && colour != MyColour.BLUE))
			degree = 90;
		else if (landIndex == 91
				|| (landIndex == 36 && colour == MyColour.GREEN)
				|| (landIndex == 49 && colour != MyColour.RED))
			degree = -90;
		else if (landIndex == 86
				|| (landIndex == 23 && colour == MyColour.BLUE)
				|| (landIndex == 36 && colour != MyColour.GREEN))
			degree = 180;
		else if ((landIndex > 2 && landIndex < 7)
				|| (landIndex > 38 && landIndex < 43)
				|| (landIndex > 45 && landIndex < 52 && landIndex != 49)
				|| (landIndex > 69 && landIndex < 76)) {
			degree = -90;
		} else if ((landIndex > 12 && landIndex < 17)
				|| (landIndex > 19 && landIndex < 26 && landIndex != 23)
				|| (landIndex > 29 && landIndex < 33)
				|| (landIndex > 57 && landIndex < 64)) {
			degree = 90;
		} else if ((landIndex > 25 && landIndex < 30)
				|| (landIndex > 32 && landIndex < 39 && landIndex != 36)
				|| (landIndex > 42 && landIndex < 46)
				|| (landIndex > 63 && landIndex < 70)) {
			degree = 180;
		}
		setRotation(degree);
	}

	// plane飞一下，返回飞后的landIndex
	private int getIndexAfterFlying() {
		// Flight target for each colour; an unknown colour gets 0.
		int targetIndex = 0;
		switch (colour) {
		case MyColour.GREEN:
			targetIndex = 16;
			break;
		case MyColour.RED:
			targetIndex = 29;
			break;
		case MyColour.YELLOW:
			targetIndex = 42;
			break;
		case MyColour.BLUE:
			targetIndex = 3;
			break;
		}
		return targetIndex;
	}

	// plane跳一下，返回跳后的landIndex
	private int getIndexAfterJumping(int currentIndex) {
		// Jumps 4 lands along the 52-land loop, wrapping past 51: from 50 the result is 54 - 52 =
		// 2.
		int targetIndex = currentIndex + 4;
		if (targetIndex > 51)
			targetIndex -= 52;
		return targetIndex;
	}

	// 跳到飞行点后，检查是继续飞行还是结束移动
	private void checkFlightPointAfterJumping() {
		// Reached after a jump onto the colour's flight land: if someone else's plane shares it
		// the move stops and captures are resolved, otherwise a single flight leg starts.
		if (isBringingOthersHome()) {// 落地处有别人的飞机，不再飞行
			movementEnded();
		} else {
			int targetIndex = getIndexAfterFlying();
			stepsLeft = 1;
			willFly = true;
			newStep(targetIndex);
		}
	}

	/* 到地点后飞机的action。 */
	private void movementEnded() {
		// A plane returning home only resets its flags; a finished plane also lets the current
		// player check whether all pieces are done.
		if (isGoingBackHome) {
			hasTakenOff = false;
			isGoingBackHome = false;
			isJumping = false;
			isFlying = false;
			if (hasReachedDestination) {
				PlayerUtil playerUtil = gameUtil.getPlayerUtil();
				Player player = playerUtil.getCurrentPlayer();
				if (player != null) {
					player.checkIsFinished();
				}
				// A plane that reached the finish shows tile 1.
				setCurrentTileIndex(1);// 设置落地相
			}
			// Balances the increment made when the move started.
			gameUtil.updateMovingPlaneCount(-1);
			isMoving = false;
		} else {
			// Reaching the finish immediately starts a flying leg home; isMoving stays true and
			// the count is not lowered until that leg ends here again.
			if (checkHasDestinationReached()) {
				hasReachedDestination = true;
				stepsLeft = 1;
				isFlying = true;
				isGoingBackHome = true;
				newStep(homeLandIndex);
				gameUtil.playSound(MySound.REACHED_DESTINATION);
			} else {
				isFlying = false;
				isJumping = false;
				// Captures send every other-coloured plane on this land home, and the explosion
				// plays at the arrival coordinates.
				if (checkCrashing()) {
					gameUtil.playSound(MySound.PLANE_FALL);
					gameUtil.playExplosionAnimation(targetX, targetY);
				} else {
					// Stacking is applied only when nothing was captured, since the captured
					// planes are already leaving.
					checkPlaneStacking();
					if (hasTakenOthersHome)
						hasTakenOthersHome = false;
				}
				gameUtil.updateMovingPlaneCount(-1);
				isMoving = false;
			}
		}
		// Run after the flags are cleared so the heading falls back to the land-based rotation.
		rotatePlane();
	}

	/*
	 * 当玩家摇出stepCount点数时候，返回移动后的landIndex
	 * 这个函数参照newStep写成，改动也是要同步的。
	 */
	public int getLandIndexAfterMoving(int stepsToMove) {
		// Dry run of a roll, kept in step with the movement rules: it returns the land the plane
		// would end on and fills stepsCanMove, eatenPlaneCount and willReachDestination. Example:
		// green on 0 rolling 4 lands on 4, which is excluded from jumping, then flies to 16 with
		// stepsCanMove 4 + 12 = 16.
		int destination = landIndex;
		stepsCanMove = stepsToMove;
		eatenPlaneCount = 0;
		willReachDestination = false;
		boolean hasJumped = false;
		boolean hasFlightBefore = false;

		destination += stepsToMove;
		// Same per-colour wrap as getNextLandIndex; for example, green at 75 rolling 2 gives 77 -
		// 53 = 24.
		if (destination > 76) {
			switch (colour) {
			case MyColour.GREEN:
				destination -= 53;
				break;
			case MyColour.RED:
				destination -= 77;
				break;
			case MyColour.YELLOW:
				destination -= 69;
				break;
			case MyColour.BLUE:
				destination -= 61;
				break;
			}
		} else {
			destination = getConvertedDestination(landIndex, destination);
		}

		// 吃到飞机或者跳上同色
		int willBringOthersHomeCount = bringOthersHomeCount(destination);
		// A capture at the destination cancels any jump or flight.
		if (willBringOthersHomeCount < 1) {
			// Jumps 4 lands on a same-colour land, except on lands 4, 17, 30 and 43, which are
			// left to the flight check below, and only if no other colour is there.
			if (landUtil.getLandColourAt(destination) == colour
					&& destination != 4 && destination != 17
					&& destination != 30 && destination != 43
					&& !willBringOthersHome(destination)) {
				destination += 4;
				stepsCanMove += 4;
				hasJumped = true;
				// Converts using the land before the jump as the current land, so crossing land 51
				// wraps just as a real jump would.
				destination = getConvertedDestination(destination - 4,
						destination);
			}

			// 飞
			if (((destination == 4 && colour == MyColour.GREEN)
					|| (destination == 17 && colour == MyColour.RED)
					|| (destination == 30 && colour == MyColour.YELLOW) || (destination == 43 && colour == MyColour.BLUE))
					&& !willBringOthersHome(destination)) {
				// A flight adds 12 steps to stepsCanMove, and any planes on the landing lane count
				// as eaten.
				destination = getIndexAfterFlying();
				stepsCanMove = stepsCanMove + 4 * 3;
				hasFlightBefore = true;
				ArrayList<Plane> planesCrashed = getPlanesCrashedInLandingLane();
				if (planesCrashed != null && !planesCrashed.isEmpty()) {
					eatenPlaneCount += planesCrashed.size();
					// Marking hasJumped here blocks the post-flight jump, as
					// checkCrashingInLandingLine clears willJump during a real flight.
					hasJumped = true;
				}
			}
			// Recounted at the land reached after any jump or flight.
			if (willBringOthersHomeCount < 1)
				willBringOthersHomeCount = bringOthersHomeCount(destination);
			// A flight not preceded by a jump can still end with a 4-land jump if the landing land
			// matches the plane's colour and holds no one else's plane.
			if (hasFlightBefore && !hasJumped
					&& landUtil.getLandColourAt(destination) == colour
					&& willBringOthersHomeCount < 1) {
				destination += 4;
				stepsCanMove += 4;
				destination = getConvertedDestination(destination - 4,
						destination);
			}
		}

		if (willBringOthersHomeCount > 0)
			eatenPlaneCount += willBringOthersHomeCount;
		willReachDestination = checkHasDestinationReached(destination);

		// A plane still at its base reports zero reachable steps, though the destination is still
		// computed.
		if (!hasTakenOff)
			stepsCanMove = 0;
		return destination;
	}

	/* 根据当前地点和即将到达的地点求转化后的地点。 */
	private int getConvertedDestination(int currentLandIndex, int targetLandIndex) {
		// 越过51号地点时的转换
		// Red turns into its lane after 49, so its 50 and 51 are 52 and 53.
		if (targetLandIndex > (colour == MyColour.RED ? 49 : 51) && currentLandIndex <= 51) {
			if (colour == MyColour.RED)
				targetLandIndex += 2;
			else
				targetLandIndex -= 52;
		}
		return targetLandIndex;
	}

	/* 返回比当前地点多一格的地点 */
	public int getNextLandIndex(int currentLandIndex) {
		// Besides returning the next land, this sets isBackwarding and, on the last step, the jump
		// and flight flags that newStep and onManagedUpdate act on, so calling it changes the
		// plane's state.
		int next = currentLandIndex + 1;
		if (isBackwarding)
			next = currentLandIndex - 1;
		// For every colour except red, the main loop wraps from 51 back to 0.
		if (colour != MyColour.RED && currentLandIndex == 51) {
			next = 0;
		}
		// Indices past 76 wrap by a per-colour amount: for blue, 77 - 61 = 16.
		if (next > 76) {
			switch (colour) {
			case MyColour.GREEN:
				next -= 53;
				break;
			case MyColour.RED:
				next -= 77;
				break;
			case MyColour.YELLOW:
				next -= 69;
				break;
			case MyColour.BLUE:
				next -= 61;
				break;
			}
		} else if (colour == MyColour.RED && next == 58) {
			// Overshooting the end of its home lane sends the plane back one land and makes the
			// remaining steps count downward.
			next = 56;
			isBackwarding = true;
		} else if (colour == MyColour.YELLOW && next == 64) {
			next = 62;
			isBackwarding = true;
		} else if (colour == MyColour.BLUE && next == 70) {
			next = 68;
			isBackwarding = true;
		} else if (colour == MyColour.GREEN && next == 76) {
			next = 74;
			isBackwarding = true;
		} else if (colour == MyColour.RED && next == 50)
			// 直走越界
			next = 52;
		else if (colour == MyColour.YELLOW && next == 11)
			next = 58;
		else if (colour == MyColour.BLUE && next == 24)
			next = 64;
		else if (colour == MyColour.GREEN && next == 37)
			next = 70;
		else if (colour != MyColour.RED && next > 51
				&& currentLandIndex <= 51) { // 越界走
			next -= 52;
		} else if (stepsLeft == 1 && next == 4 && colour == MyColour.GREEN) {
			// Flights are considered only when the last step lands on the colour's flight land.
			aboutToFly(next, 16);
		} else if (stepsLeft == 1 && next == 17 && colour == MyColour.RED) {
			aboutToFly(next, 29);
		} else if (stepsLeft == 1 && next == 30
				&& colour == MyColour.YELLOW) {
			aboutToFly(next, 42);
		} else if (stepsLeft == 1 && next == 43
				&& colour == MyColour.BLUE) {
			aboutToFly(next, 3);
		} else if (!isJumping && stepsLeft == 1
				&& landUtil.getLandColourAt(next) == colour
				&& !willBringOthersHome(next)) {// 落点有别人的飞机时不跳
			// The !isJumping check stops a land reached by a jump from starting another jump.
			isJumping = true;
			willJump = true;
		}

		return next;
	}

	private void aboutToFly(int nextIndex, int indexAfterFlying) {
		// If someone else's plane sits on the flight land, neither the jump nor the flight is
		// queued. A jump is queued only when the flight target is free too and no jump is already
		// under way.
		if (!willBringOthersHome(nextIndex)) {// 飞行点上有别人的飞机时不飞
			if (!isJumping && !willBringOthersHome(indexAfterFlying)) {
				isJumping = true;
				willJump = true;
			}
			isFlying = true;
			willFly = true;
		}
	}

	private void checkCrashingInLandingLine() {// 飞行时检查是否撞到着陆线上别人的飞机
		// Called as a flight leg starts; it updates the eaten and crashed tallies and hands the
		// list to playerUtil.crashedPlanes for a delayed message from gameUtil.
		ArrayList<Plane> planesCrashed = getPlanesCrashedInLandingLane();
		if (planesCrashed != null && !planesCrashed.isEmpty()) {
			playerUtil.getCurrentPlayer().eatenPlaneList[colour] += planesCrashed
					.size();
			// The victim is taken from the colour of the first crashed plane only.
			Player player = playerUtil.getPlayerByColour(planesCrashed.get(0).colour);
			player.crashedByOthersList[colour] += planesCrashed.size();
			isJumping = true;
			// Clearing willJump cancels the jump queued for after the flight.
			willJump = false;
			hasTakenOthersHome = true;
			playerUtil.crashedPlanes = planesCrashed;
			gameUtil.sendDelayCrashedInLandingLineMessage();
		}
	}

	/* 检查着陆线上是否有别人的飞机。 */
	private ArrayList<Plane> getPlanesCrashedInLandingLane() {
		// Returns the planes on one fixed landing-lane land per colour, or null for an unknown
		// colour.
		ArrayList<Plane> planeCollisions = null;
		switch (colour) {
		case MyColour.GREEN:
			planeCollisions = landUtil.getPlanesOnLand(60);
			break;
		case MyColour.RED:
			planeCollisions = landUtil.getPlanesOnLand(66);
			break;
		case MyColour.YELLOW:
			planeCollisions = landUtil.getPlanesOnLand(72);
			break;
		case MyColour.BLUE:
			planeCollisions = landUtil.getPlanesOnLand(54);
			break;
		}
		return planeCollisions;
	}

	/* 判断飞机是否到达终点 */
	public boolean checkHasDestinationReached() {
		// Passing -1 makes the check use the plane's own landIndex.
		return checkHasDestinationReached(-1);
	}

	private boolean checkHasDestinationReached(int landIndex) {
		boolean result = false;
		// Any negative index falls back to the plane's current land, which lets
		// getLandIndexAfterMoving test a predicted land instead.
		if (landIndex < 0)
			landIndex = this.landIndex;
		switch (colour) {
		case MyColour.GREEN:
			if (landIndex == 75)
				result = true;
			break;
		case MyColour.RED:
			if (landIndex == 57)
				result = true;
			break;
		case MyColour.YELLOW:
			if (landIndex == 63)
				result = true;
			break;
		case MyColour.BLUE:
			if (landIndex == 69)
				result = true;
			break;
		}
		return result;
	}

	/*
	 * 获取基地对应的landmark
	 */
	public Land getHomeLand() {
		// Returns the base land recorded at construction or restored from preferences.
		return landUtil.getLandAt(homeLandIndex);
	}

	public void crashed(boolean isCurrentPlayer) {
		// Sends the plane home as a flying leg; it raises the moving count itself, so each
		// captured plane lowers it again when its return ends.
		isGoingBackHome = true;
		isFlying = true;
		stepsLeft = 1;
		isJumping = false;
		gameUtil.updateMovingPlaneCount(1);
		newStep(homeLandIndex);
	}

	/*
	 * 看移动到某一个地点是否会碰撞到其他玩家的飞机。
	 */
	private boolean willBringOthersHome(int comingLandindex) {
		// True when the land holds at least one plane of another colour, judged by its first
		// plane.
		return (bringOthersHomeCount(comingLandindex) > 0);
	}

	// 移动到某一个地点会碰撞到几个飞机
	private int bringOthersHomeCount(int comingLandIndex) {
		// Only the first plane's colour is checked; when it differs, every plane on that land is
		// counted.
		int bringOthersHomeCount = 0;// 这一个地点将要碰到几个飞机。
		ArrayList<Plane> planesOnNextLand = landUtil
				.getPlanesOnLand(comingLandIndex);
		if (planesOnNextLand != null && planesOnNextLand.size() > 0) {
			Plane planeOnNextLand = planesOnNextLand.get(0);
			if (planeOnNextLand.colour != colour) {
				bringOthersHomeCount += planesOnNextLand.size();
			}
		}
		return bringOthersHomeCount;
	}

	/*
	 * 看飞机落地后是否有别人的飞机，如果有，说明飞机在碰撞别人的飞机。
	 */
	private boolean isBringingOthersHome() {
		// Used after a jump onto a flight land, where the plane itself is presumably on the list,
		// so at least two planes are required and either of the first two must differ in colour.
		boolean hittingOthers = false;
		ArrayList<Plane> planesOnNextLand = landUtil
				.getPlanesOnLand(landIndex);
		if (planesOnNextLand != null && planesOnNextLand.size() > 1
				&& (planesOnNextLand.get(0).colour != colour || planesOnNextLand
						.get(1).colour != colour))
			hittingOthers = true;
		return hittingOthers;
	}

	/* 只看当前地点是否碰撞的元素。 */
	private boolean checkCrashing() {
		// Every other-coloured plane on the current land is sent home. The tallies are credited to
		// the current player and to the colour of the last plane captured.
		boolean hasCrashedOthers = false;
		ArrayList<Plane> planesOnCurrentLand = landUtil
				.getPlanesOnLand(landIndex);
		int crashedCount = 0;
		int crashedColour = 0;
		if (planesOnCurrentLand != null && (!planesOnCurrentLand.isEmpty())) {
			for (Plane planeOnLand : planesOnCurrentLand) {
				if (planeOnLand.colour != colour) {
					planeOnLand.crashed(false);
					hasCrashedOthers = true;
					crashedCount++;
					crashedColour = planeOnLand.colour;
				}
			}
			if (hasCrashedOthers) {
				Player currentPlayer = playerUtil.getCurrentPlayer();
				currentPlayer.eatenPlaneList[colour] += crashedCount;
				Player player = playerUtil.getPlayerByColour(crashedColour);
				player.crashedByOthersList[colour] += crashedCount;
			}
		}
		return hasCrashedOthers;
	}

	/*
	 * 计算这个飞机将来要走的剩余步数。
	 */
	public int restStepsToWin() {
		// Distance left to the finish from the land after this one, mapped per colour onto a
		// 56-land path. Example: yellow on land 20 gives newIndex 21 and 56 - (21 - 13) = 48.
		int newIndex = landIndex;
		int restSteps = 0;
		newIndex += 1;
		// A plane on land 76 or above, at its base, counts the full 56.
		if (newIndex < 77) {
			// red: 1~50, 53~57
			if (colour == MyColour.RED) {
				if (newIndex >= 1 && newIndex <= 50) {
					return 56 - newIndex;
				} else if (newIndex >= 53 && newIndex <= 57) {
					return 56 - (newIndex - 2);
				}
			}
			// yellow: 14~52, 1~11, 59~63
			if (colour == MyColour.YELLOW) {
				if (newIndex >= 14 && newIndex <= 52) {
					return 56 - (newIndex - 13);
				} else if (newIndex >= 1 && newIndex <= 11) {
					return 56 - (newIndex + 39);
				} else if (newIndex >= 59 && newIndex <= 63) {
					return 56 - (newIndex - 8);
				}
			}
			// blue: 27~52, 1~24, 65~69
			if (colour == MyColour.BLUE) {
				if (newIndex >= 27 && newIndex <= 52) {
					return 56 - (newIndex - 26);
				} else if (newIndex >= 1 && newIndex <= 24) {
					return 56 - (newIndex + 26);
				} else if (newIndex >= 65 && newIndex <= 69) {
					return 56 - (newIndex - 14);
				}
			}
			// green: 40~52, 1~37, 71~75
			if (colour == MyColour.GREEN) {
				if (newIndex >= 40 && newIndex <= 52) {
					return 56 - (newIndex - 39);
				} else if (newIndex >= 1 && newIndex <= 37) {
					return 56 - (newIndex + 13);
				} else if (newIndex >= 71 && newIndex <= 75) {
					return 56 - (newIndex - 20);
				}
			}
		} else
			return 56;
		// Indices outside the colour's listed ranges fall through to 0.
		return restSteps;
	}

	/**
	 * 触摸区域判定。
	 */
	@Override
	public boolean contains(float pX, float pY) {
		// Routes AndEngine's hit test through isOnTouch, so taps are matched against the land's
		// square rather than the sprite bounds.
		return isOnTouch(pX, pY);
	}

	/**
	 * Only ACTION_DOWN selects a plane, and only when no plane is moving, the current player is
	 * human and the colour matches. Every touch is reported as handled by returning true.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN
				&& !planeUtil.isPlaneMoving
				&& !playerUtil.isCurrentPlayerAI()
				&& colour == playerUtil.getCurrentPlayerColour()) {
			planeUtil.currentPlane = this;
			gameUtil.move();
		}
		return true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// 速度达到上限后停止加速
		if (isMoving) {
			// Accelerates until either velocity component reaches 1.8 times currentVelocity when
			// walking or 1.3 times when jumping or flying; with a walking speed of 34 the cap is
			// about 61.2 on either axis.
			if (isAccelerating) {
				if (!isJumping && !isFlying) {
					if (Math.abs(getVelocityX()) >= currentVelocity * 1.8f
							|| Math.abs(getVelocityY()) >= currentVelocity * 1.8f) {// 走
						setAcceleration(0, 0);
						isAccelerating = false;
					}
				} else {
					if (Math.abs(getVelocityX()) >= currentVelocity * 1.3f
							|| Math.abs(getVelocityY()) >= currentVelocity * 1.3f)// 飞行或者跳跃
					{
						setAcceleration(0, 0);
						isAccelerating = false;
					}
				}
			}

			// 在某两个坐标中间就可以算是到了移动点。武断啊武断。
			if (((oriX <= targetX && getX() >= targetX) || (oriX >= targetX && getX() <= targetX))
					&& ((oriY <= targetY && getY() >= targetY) || (oriY >= targetY && getY() <= targetY))) {
				// Arrival means the sprite is at or past the target on both axes relative to the
				// leg's origin; it then stops and snaps exactly onto the target so the overshoot
				// does not carry into the next leg.
				setAcceleration(0, 0);
				setVelocity(0, 0);
				setPosition(targetX, targetY);
				stepsLeft--;
				landIndex = targetLandIndex;
				// Next action in priority order: more steps, then a queued flight, then a queued
				// jump, then a flight check when stopped on the colour's flight land, otherwise
				// the move ends.
				if (stepsLeft > 0) {
					newStep(-1);
				} else if (willFly) {
					stepsLeft = 1;
					targetLandIndex = getIndexAfterFlying();
					newStep(targetLandIndex);
				} else if (willJump) {
					stepsLeft = 1;
					targetLandIndex = getIndexAfterJumping(landIndex);
					newStep(targetLandIndex);
				} else if ((landIndex == 4 && colour == MyColour.GREEN)// 停在飞行点上
						|| (landIndex == 17 && colour == MyColour.RED)
						|| (landIndex == 30 && colour == MyColour.YELLOW)
						|| (landIndex == 43 && colour == MyColour.BLUE)) {
					checkFlightPointAfterJumping();
				} else {
					movementEnded();
				}
			}

			// When zoomed in the camera follows the plane, except on a capture return, where it
			// keeps the view.
			if (gameUtil.getZoomFactor() > 1f) {
				if (!isGoingBackHome || hasReachedDestination) {
					gameUtil.zoomToPlane(this);
				}
			}
		}

		super.onManagedUpdate(pSecondsElapsed);
	}

	// 防止飞机停靠在同一地点的时候互相盖着。
	private void checkPlaneStacking() {
		// Each extra plane on the land shifts this one diagonally: with three planes the shift is
		// 2 * planeStackOffset on both axes.
		ArrayList<Plane> planesStacked = landUtil.getPlanesOnLand(landIndex);
		if (planesStacked != null && planesStacked.size() > 1) {
			float offset = planeStackOffset * (planesStacked.size() - 1);
			setPosition(getX() + offset, getY() + offset);
		}
	}

	/*
	 * ==================================================================
	 * 以下为存档和读档 ==================================================================
	 */

	public void saveData(SharedPreferences.Editor editor, int playerIndex,
			int planeIndex) {
		// Writes position, movement state and physics values under keys built from a name and the
		// player and plane indices; restorePlaneData must read exactly the same names, spelled as
		// they are here.
		editor.putInt(CommonUtil.getPlanePrefKeyName("landIndex", playerIndex,
				planeIndex), landIndex);
		editor.putInt(CommonUtil.getPlanePrefKeyName("homeLandIndex",
				playerIndex, planeIndex), homeLandIndex);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName(
				"hasReachedDestination", playerIndex, planeIndex),
				hasReachedDestination);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("hasTakenOff",
				playerIndex, planeIndex), hasTakenOff);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("isBackwarding",
				playerIndex, planeIndex), isBackwarding);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("isGoingBackHome",
				playerIndex, planeIndex), isGoingBackHome);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("hasTakenOthersHome",
				playerIndex, planeIndex), hasTakenOthersHome);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("isMoving",
				playerIndex, planeIndex), isMoving);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("willJump",
				playerIndex, planeIndex), willJump);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("willFly",
				playerIndex, planeIndex), willFly);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("isJumping",
				playerIndex, planeIndex), isJumping);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("isFlying",
				playerIndex, planeIndex), isFlying);
		editor.putBoolean(CommonUtil.getPlanePrefKeyName("isAccelerating",
				playerIndex, planeIndex), isAccelerating);
		editor.putInt(CommonUtil.getPlanePrefKeyName("stepsLeft", playerIndex,
				planeIndex), stepsLeft);
		editor.putInt(CommonUtil.getPlanePrefKeyName("targetLandIndex",
				playerIndex, planeIndex), targetLandIndex);
		editor.putFloat(CommonUtil.getPlanePrefKeyName("oriX", playerIndex,
				planeIndex), oriX);
		editor.putFloat(CommonUtil.getPlanePrefKeyName("oriY", playerIndex,
				planeIndex), oriY);
		editor.putFloat(CommonUtil.getPlanePrefKeyName("x", playerIndex,
				planeIndex), getX());
		editor.putFloat(CommonUtil.getPlanePrefKeyName("y", playerIndex,
				planeIndex), getY());
		editor.putFloat(CommonUtil.getPlanePrefKeyName("targetX", playerIndex,
				planeIndex), targetX);
		editor.putFloat(CommonUtil.getPlanePrefKeyName("targetY", playerIndex,
				planeIndex), targetY);
		editor.putFloat(CommonUtil.getPlanePrefKeyName("currentVelocty",
				playerIndex, planeIndex), currentVelocity);
		editor.putFloat(CommonUtil.getPlanePrefKeyName("veclocityX",
				playerIndex, planeIndex), getVelocityX());
		editor.putFloat(CommonUtil.getPlanePrefKeyName("veclocityY",
				playerIndex, planeIndex), getVelocityY());
		editor.putFloat(CommonUtil.getPlanePrefKeyName("accelerationX",
				playerIndex, planeIndex), getAccelerationX());
		editor.putFloat(CommonUtil.getPlanePrefKeyName("accelerationY",
				playerIndex, planeIndex), getAccelerationY());
		editor.putFloat(CommonUtil.getPlanePrefKeyName("movingAngle",
				playerIndex, planeIndex), movingAngle);
	}

	/* 恢复飞机数 */
	public void restorePlaneData(SharedPreferences prefs, int playerIndex,
			int planeIndex) {
		// Reads back what saveData wrote; missing keys default to zero or false.
		landIndex = prefs.getInt(CommonUtil.getPlanePrefKeyName("landIndex",
				playerIndex, planeIndex), 0);
		homeLandIndex = prefs.getInt(CommonUtil.getPlanePrefKeyName(
				"homeLandIndex", playerIndex, planeIndex), 0);
		hasReachedDestination = prefs.getBoolean(CommonUtil
				.getPlanePrefKeyName("hasReachedDestination", playerIndex,
						planeIndex), false);
		hasTakenOff = prefs.getBoolean(CommonUtil.getPlanePrefKeyName(
				"hasTakenOff", playerIndex, planeIndex), false);
		isBackwarding = prefs.getBoolean(CommonUtil.getPlanePrefKeyName(
				"isBackwarding", playerIndex, planeIndex), false);
		isGoingBackHome = prefs.getBoolean(CommonUtil.getPlanePrefKeyName(
				"isGoingBackHome", playerIndex, planeIndex), false);
		isMoving = prefs.getBoolean(CommonUtil.getPlanePrefKeyName("isMoving",
				playerIndex, planeIndex), false);
		willJump = prefs.getBoolean(CommonUtil.getPlanePrefKeyName("willJump",
				playerIndex, planeIndex), false);
		willFly = prefs.getBoolean(CommonUtil.getPlanePrefKeyName("willFly",
				playerIndex, planeIndex), false);
		isJumping = prefs.getBoolean(CommonUtil.getPlanePrefKeyName("isJumping",
				playerIndex, planeIndex), false);
		isFlying = prefs.getBoolean(CommonUtil.getPlanePrefKeyName("isFlying",
				playerIndex, planeIndex), false);
		isAccelerating = prefs.getBoolean(CommonUtil.getPlanePrefKeyName(
				"isAccelerating", playerIndex, planeIndex), false);
		stepsLeft = prefs.getInt(CommonUtil.getPlanePrefKeyName("stepsLeft",
				playerIndex, planeIndex), 0);
		// If the key is missing the current targetLandIndex is kept.
		targetLandIndex = prefs.getInt(CommonUtil.getPlanePrefKeyName(
				"targetLandIndex", playerIndex, planeIndex), targetLandIndex);
		oriX = prefs.getFloat(CommonUtil.getPlanePrefKeyName("oriX", playerIndex,
				planeIndex), 0f);
		oriY = prefs.getFloat(CommonUtil.getPlanePrefKeyName("oriY", playerIndex,
				planeIndex), 0f);
		// Position is restored first, then velocity and acceleration, so a plane saved mid-move
		// resumes its leg on the next update.
		setPosition(prefs.getFloat(CommonUtil.getPlanePrefKeyName("x",
				playerIndex, planeIndex), 0f), prefs.getFloat(
				CommonUtil.getPlanePrefKeyName("y", playerIndex, planeIndex),
				0f));
		targetX = prefs.getFloat(CommonUtil.getPlanePrefKeyName("targetX", playerIndex,
				planeIndex), 0f);
		targetY = prefs.getFloat(CommonUtil.getPlanePrefKeyName("targetY", playerIndex,
				planeIndex), 0f);
		currentVelocity = prefs.getFloat(CommonUtil.getPlanePrefKeyName(
				"currentVelocty", playerIndex, planeIndex), 0);
		setVelocity(prefs.getFloat(CommonUtil.getPlanePrefKeyName("veclocityX",
				playerIndex, planeIndex), 0), prefs
				.getFloat(CommonUtil.getPlanePrefKeyName("veclocityY",
						playerIndex, planeIndex), 0));
		setAcceleration(prefs.getFloat(CommonUtil.getPlanePrefKeyName(
				"accelerationX", playerIndex, planeIndex), 0), prefs
				.getFloat(CommonUtil.getPlanePrefKeyName("accelerationY",
						playerIndex, planeIndex), 0));
		movingAngle = prefs.getFloat(CommonUtil.getPlanePrefKeyName("movingAngle",
				playerIndex, planeIndex), 0);
		// A finished plane is shown with tile 1 again, and the rotation is recomputed from the
		// restored flags and land.
		if (hasReachedDestination)
			setCurrentTileIndex(1);
		rotatePlane();
	}

}
