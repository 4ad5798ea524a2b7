/*
 * Builds every board position as a Land in one fixed index order, then answers queries about
 * positions and the planes on them. initLands places 52 track lands (0–51) and four six-land lanes
 * (52–75). It then adds, per corner, one single land plus four home spots (76–95). All lands are
 * scaled by unitWidth and shifted down by gameUtil.topHeight, and initLandColours then colours the
 * track. getPlanesOnLand scans every player's planes, so it reflects landIndex values at call
 * time.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Land;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.MyColour;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Plane;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity.Player;

import java.util.ArrayList;

public class LandUtil {
	public ArrayList<Land> lands = null;

	private GameUtil gameUtil;

	private PlayerUtil playerUtil;

	/**
	 * Caches PlayerUtil at construction, so GameUtil must create it before this object.
	 */
	public LandUtil(GameUtil _gameUtil) {
		this.gameUtil = _gameUtil;
		playerUtil = gameUtil.getPlayerUtil();
	}

	public void initLands(float unitWidth) {
		lands = new ArrayList<Land>();

		// directions: 1 up, 2 down, 3 left, 4 right
		int direction = 1;
		float xUnitNum = 5.5f;
		float yUnitNum = 15.5f;
		int topHeight = gameUtil.topHeight;
		Land land;//temp variable
		
		// Lands 0–25 come from walking a cursor: each step records the current point, applies any
		// per-index nudge, then moves one unit in the current direction. Trace: land 0 sits at
		// (5.5, 15.5) units, and then x becomes 5 and y becomes 14.5, placing land 1 at (5, 14.5).
		// Land 3 at (5.5, 12.5) turns the walk left, giving land 4 at (4.5, 11.5).
		for (int i = 0; i < 26; i++) {
			land = new Land(unitWidth * xUnitNum, unitWidth * yUnitNum + topHeight);
			lands.add(land);
			
			switch (i) {
			case 0:// left 0.5
				xUnitNum -= 0.5f;
				break;
			case 2:// right 0.5
				xUnitNum += 0.5f;
				break;
			case 3:// up 1
				direction = 3;
				yUnitNum -= 1;
				break;
			case 4:// down 0.5
				yUnitNum += 0.5f;
				break;
			case 6:// up 0.5
				yUnitNum -= 0.5f;
				break;
			case 7:// left 0.5
				direction = 1;
				xUnitNum -= 0.5f;
				break;
			case 12:// right 0.5
				xUnitNum += 0.5f;
				break;
			case 13:// up .5
				direction = 4;
				yUnitNum -= 0.5f;
				break;
			case 15:// down .5
				yUnitNum += 0.5f;
				break;
			case 16:// up 1
				yUnitNum -= 1;
				break;
			case 17:// left .5
				direction = 1;
				xUnitNum -= 0.5f;
				break;
			case 19:// right .5
				xUnitNum += 0.5f;
				break;
			case 20:// up .5
				direction = 4;
				yUnitNum -= 0.5f;
				break;
			}

			switch (direction) {
			case 1:
				yUnitNum -= 1;
				break;
			case 2:
				yUnitNum += 1;
				break;
			case 3:
				xUnitNum -= 1;
				break;
			case 4:
				xUnitNum += 1;
				break;
			}

		}

		// Lands 26–46 copy lands 20 down to 0, keeping y and shifting x by xUnitNum units.
		// xUnitNum is adjusted before each copy, so land 26 sits 6 units right of land 20 and land
		// 27 sits 7 units right of land 19.
		xUnitNum = 6f;
		for (int i = 0; i < 21; i++) {

			switch (i) {
			case 1:// plus
				xUnitNum += 1;
				break;
			case 3:// minus
				xUnitNum -= 1;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				xUnitNum += 2;
				break;
			case 8:
				xUnitNum += 1;
				break;
			case 13:
				xUnitNum -= 1;
				break;
			case 14:
			case 15:
			case 16:
			case 17:
				xUnitNum -= 2;
				break;
			case 18:
				xUnitNum += 1;
				break;
			case 20:
				xUnitNum -= 1;
				break;
			}

			land = new Land(unitWidth * xUnitNum + lands.get(20 - i).x,// mirrors an earlier land
					lands.get(20 - i).y);
			lands.add(land);
		}

		// Lands 47–51 close the 52-land track along y = 16 units, with x running from 10.5 down to
		// 6.5.
		for (int i = 0; i < 5; i++) {
			land = new Land((float) (10.5 - i) * unitWidth, unitWidth * 16
					+ topHeight);
			lands.add(land);
		}

		// Four straight lanes of six lands one unit apart follow (indices 52–75), each ending one
		// unit short of the board centre at 8.5 units.
		for (int i = 0; i < 6; i++) {
			land = new Land((float) 8.5 * unitWidth, (float) (14.5 - i)
					* unitWidth + topHeight);
			lands.add(land);
		}

		for (int i = 0; i < 6; i++) {
			land = new Land((float) (2.5 + i) * unitWidth, (float) 8.5
					* unitWidth + topHeight);
			lands.add(land);
		}

		for (int i = 0; i < 6; i++) {
			land = new Land((float) 8.5 * unitWidth, (float) (2.5 + i)
					* unitWidth + topHeight);
			lands.add(land);
		}

		for (int i = 0; i < 6; i++) {
			land = new Land((float) (14.5 - i) * unitWidth, (float) 8.5
					* unitWidth + topHeight);
			lands.add(land);
		}

		// home
		land = new Land(unitWidth * 4.5f, unitWidth * 16.5f + topHeight);
		lands.add(land);

		// Each corner adds a 2×2 square of spots two units apart after its single land. The
		// corners come in the order bottom-left, top-left, top-right, bottom-right.
		land = new Land(unitWidth * 1, unitWidth * 14 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 3, unitWidth * 14 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 1, unitWidth * 16 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 3, unitWidth * 16 + topHeight);
		lands.add(land);

		land = new Land(unitWidth * 0.5f, unitWidth * 4.5f + topHeight);
		lands.add(land);

		land = new Land(unitWidth * 1, unitWidth * 1 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 3, unitWidth * 1 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 1, unitWidth * 3 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 3, unitWidth * 3 + topHeight);
		lands.add(land);

		land = new Land(unitWidth * 12.5f, unitWidth * .5f + topHeight);
		lands.add(land);

		land = new Land(unitWidth * 14, unitWidth * 1 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 16, unitWidth * 1 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 14, unitWidth * 3 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 16, unitWidth * 3 + topHeight);
		lands.add(land);

		land = new Land(unitWidth * 16.5f, unitWidth * 12.5f + topHeight);
		lands.add(land);

		land = new Land(unitWidth * 14, unitWidth * 14 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 16, unitWidth * 14 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 14, unitWidth * 16 + topHeight);
		lands.add(land);
		land = new Land(unitWidth * 16, unitWidth * 16 + topHeight);
		lands.add(land);

		initLandColours();
	}

	private void initLandColours() {
		
		// Only the 52 track lands get colours, cycling by i % 4, e.g. land 5 gets red. Lands
		// 10, 23, 36 and 49 are left unset.
		for (int i = 0; i < 52; i++) {
			if (i == 49 || i == 36 || i == 23 || i == 10) {
				// these lands get no colour
			} else {
				// colours repeat every four lands
				Land land = lands.get(i);
				switch (i % 4) {
				case 0:
					land.colour = MyColour.GREEN;
					break;
				case 1:
					land.colour = MyColour.RED;
					break;
				case 2:
					land.colour = MyColour.YELLOW;
					break;
				case 3:
					land.colour = MyColour.BLUE;
					break;
				}

			}
		}

	}


	/**
	 * Returns null before initLands; an index outside the built list throws from ArrayList.get.
	 */
	public Land getLandAt(int landIndex) {
		return lands != null ? lands.get(landIndex) : null;
	}
	
	/**
	 * Returns -1 when the lands are not built yet.
	 */
	public int getLandColourAt(int landIndex) {
		Land land = getLandAt(landIndex);
		return land != null ? land.colour : -1;
	}

	/**
	 * Always returns a new list, empty when there are no players or no plane sits on landIndex;
	 * planes of every colour are included.
	 */
	public ArrayList<Plane> getPlanesOnLand(int landIndex) {
		ArrayList<Plane> planes = new ArrayList<Plane>();
		ArrayList<Player> players = playerUtil.players;

		if (players != null) {
			for (Player player : players) {
				for (Plane plane : player.planes) {
					if (plane.landIndex == landIndex) {
						planes.add(plane);
					}
				}
			}
		}

		return planes;
	}
}
