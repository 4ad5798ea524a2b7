package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.CommonUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.GameUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlaneUtil;
import com.ralrerix.android.aeroplane_chess_battle_ludo_2.lib.PlayerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * One coloured side and its planes, including the computer's choice of which plane to move.
 */
public class Player {
	public boolean isFinished;
	public boolean isHuman;
	public ArrayList<Plane> planes;
	public int colour;
	public int rolled6Count = 0;
	public int[] eatenPlaneList = new int[4];
	public int[] crashedByOthersList = new int[4];
	private Random ran;
	private GameUtil gameUtil;
	private PlaneUtil planeUtil;
	private PlayerUtil playerUtil;
	/**
	 * the zoom factor for this player while game auto camera
	 */
	public float zoomFactor = 1;
	/**
	 * the center of camera for this player while game auto camera
	 */
	public float camCenterX = 0; 
	/**
	 * the center of camera for this player while game auto camera
	 */
	public float camCenterY = 0;			

	public Player(GameUtil pGameUtil, int pColour, boolean pIsHuman) {
		colour = pColour;
		isHuman = pIsHuman;
		isFinished = false;
		planes = new ArrayList<Plane>();	
		gameUtil = pGameUtil;
		planeUtil = gameUtil.getPlaneUtil();
		playerUtil = gameUtil.getPlayerUtil();
		ran = new Random();
	}
	
	public void addPlane(Plane plane){
		planes.add(plane);
	}	
	
	/**
	 * check if there is at least one movable plane
	 */
	public boolean hasMovablePlane(){
		// Counts only planes that have taken off and not arrived, so a plane still at home never
		// makes this true. A null or empty list gives false.
		boolean hasMovableplane = false;
		
		if (planes != null && !planes.isEmpty()){
			for (Plane plane : planes){
				if (!plane.hasReachedDestination && plane.hasTakenOff){
					hasMovableplane = true;
					break;
				}
			}
		}
		return hasMovableplane;
	}

	/**
	 * Check if all four planes have reached destination
	 */
	public boolean checkIsFinished(){
		// The loop stops at the first plane that has not arrived, so the count reaches 4 only when
		// the first four planes have all arrived.
		int reachedDesPlanesCount = 0;
		if (planes != null && !planes.isEmpty()){
			for (Plane plane : planes){	
				if (!plane.hasReachedDestination){
					isFinished = false;
					break;
				} else{
					reachedDesPlanesCount++;
				}			
			}
			if (reachedDesPlanesCount == 4){
				isFinished = true;
				playerUtil.hasBonus = false;
				playerUtil.finishedPlayers.add(this);
				// If this player's finish ends the game, the method returns true and no
				// PLAYER_FINISHED message or win sound is sent. Otherwise it returns false even
				// after sending both.
				gameUtil.checkIfGameEnded();
				if (gameUtil.hasFinished){
					return true;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("PLAYER_COLOUR", colour);
				gameUtil.sendMessageToHandler(bundle, MyMessage.PLAYER_FINISHED);	
				gameUtil.playSound(MySound.SOUND_WIN);
			}				
		}
		return false;
	}	
	
	/**
	 * auto-move current player if he is in control by computer after the previous player has moved
	 */
	public void autoMove(){	
		// find a plane to move
        Plane suitablePlane = getSuitablePlaneToMove();
        // A null result means no plane qualifies, and nothing moves.
        if (suitablePlane != null){
    		planeUtil.currentPlane = suitablePlane;
    		gameUtil.move();
        }
	}
	
	/**
	@return the plane which is most suitable for the current player to move among all of his planes
	*/
	private Plane getSuitablePlaneToMove(){
		Plane suitablePlane;
        int difficultyLevel = gameUtil.difficulty;
    	int takeOffNum = gameUtil.rolledNumber;
    	// Easy level: on a take-off number, the first plane still at home takes off. Otherwise a
    	// random flying plane moves.
    	if (difficultyLevel == 1){ // easy level
    		if (playerUtil.isTakeOffNumber(takeOffNum)){
	        	for (Plane plane : planes){
	        		if (!plane.hasTakenOff && !plane.hasReachedDestination){
	        			return plane;
	        		}
	        	}
    		}
        	// select a plane which has taken off but not reached destination
        	ArrayList<Plane> movablePlaneList =  new ArrayList<Plane>();   	
        	for (Plane plane : planes){
        		if (plane.hasTakenOff && !plane.hasReachedDestination){
        			movablePlaneList.add(plane);     			
        		} 		
        	}	
        	if (!movablePlaneList.isEmpty()){
        		suitablePlane = movablePlaneList.get(ran.nextInt(movablePlaneList.size())); 
        	} else{
        		suitablePlane = null;
        	}	
        	return suitablePlane;

    	   	
    	}  	
    	// auto select plane according to rules of difficulty level -- intermediate level or expert level
    	for (Plane plane : planes){
    		// The return value is ignored. This call runs before stepsCanMove,
    		// willReachDestination and eatenPlaneCount are read below.
    		plane.getLandIndexAfterMoving(gameUtil.rolledNumber);
    		int stepsCanMoved = plane.stepsCanMove;
    		boolean willReachDestination = plane.willReachDestination;
    		int eatenPlaneTempCount = plane.eatenPlaneCount;
    		// Scores are reset on every pass so values from the previous turn don't carry over.
    		plane.score = 0; // clear score first
    		if (plane.hasTakenOff && !plane.hasReachedDestination){ 
        		// Example: a flying plane that reaches the destination and eats two planes scores
        		// 5+20+20+10=55 at expert and 5+10+4+4=23 at intermediate.
        		plane.score += 5;
        		// the plane moved can reach destination: add score
        		if (willReachDestination){
        			if (difficultyLevel == 2){ // intermediate level
            			plane.score += 10;
        			} else{ // expert level
            			plane.score += 20;   				
        			}
        		}
        		// the plane moved can eat enemy plane(s): add score
        		if (eatenPlaneTempCount > 0){
        			if (difficultyLevel == 2){ // intermediate level
                		if (eatenPlaneTempCount > 0){
                    		plane.score += 4;  		
                		}
                		if (eatenPlaneTempCount > 1){
                    		plane.score += 4;  		
                		}
                		if (eatenPlaneTempCount > 2){
                    		plane.score += 4;  		
                		}
                		if (eatenPlaneTempCount > 3){
                    		plane.score += 4;  		
                		}
        			}else{ // expert level
                		if (eatenPlaneTempCount > 0){
                    		plane.score += 20;  		
                		}
                		if (eatenPlaneTempCount > 1){
                    		plane.score += 10;  		
                		}
                		if (eatenPlaneTempCount > 2){
                    		plane.score += 10;  		
                		}
                		if (eatenPlaneTempCount > 3){
                    		plane.score += 10;  		
                		}
        			}
        		}

	    		// priority of jump: add score
        		if (difficultyLevel == 2){ // intermediate level
    	    		// Intermediate gives +5 for a move of 5 or more steps. Expert gives +5 for 7–8
    	    		// steps, +10 for 9–10 and +20 above 10.
    	    		if (stepsCanMoved >= 5){
    	    			plane.score += 5;
    	    		}
    	    		
        		}else{ // expert level
    	    		if (stepsCanMoved >= 7 && stepsCanMoved <= 8){
    	    			plane.score += 5;
    	    		}
    	    		if (stepsCanMoved >= 9 && stepsCanMoved <= 10){
    	    			plane.score += 10;
    	    		}
    	    		if (stepsCanMoved > 10){
    	    			plane.score += 20;
    	    		}
        		}
    	    		
	    		// priority of general moving -- last step to win: new score
    			if (!willReachDestination){
    				// This sets the score to 1 instead of adding to it, which drops earlier
    				// bonuses for a plane 1–5 steps from home that won't arrive. A plane 3 steps
    				// away is left out here and gets +10 at expert.
    				if (plane.restStepsToWin() >= 1 && plane.restStepsToWin() <= 5 && plane.restStepsToWin() != 3){
    					plane.score = 1;
    				}    					
    			}
        		if (difficultyLevel == 3){    				
        			// priority of general moving -- 6 to 15 steps left to win
        			if (plane.restStepsToWin() >= 6 && plane.restStepsToWin() <= 15){ 
        				plane.score += 10;
        			}
    				
        			// priority of general moving -- last step 3 to win
        			if (!willReachDestination){
        				if (plane.restStepsToWin() == 3){ 
        					plane.score += 10;
        				}    					
        			}
        			// priority of general moving -- 39 to 44 steps left to win lowers the score
        			if (plane.restStepsToWin() >= 39 && plane.restStepsToWin() <= 44){  
        				plane.score -= 3;
        				if (plane.score <= 0){
        					plane.score = 1;
        				}
        			}
        			

        			// priority of avoiding being eaten, when the plane may be eaten by the tails of different players
    				if (plane.landIndex <= 51){
    					for (Player tmpPlayer : playerUtil.players){
    						if (tmpPlayer != this){
    	        				for (Plane tmpPlane : tmpPlayer.planes){
    	        					// consider only the planes which is not still in home lane
    	        					if (tmpPlane.landIndex < 52){  
    		        					int planeLandIndexTemp = plane.landIndex + 1;
    		        					int tmpPlaneLandIndexTemp = tmpPlane.landIndex+1; 
    		            				if (planeLandIndexTemp < tmpPlaneLandIndexTemp){
    		            					if (plane.stepsCanMove + planeLandIndexTemp > tmpPlaneLandIndexTemp
    		            							&& plane.stepsCanMove + planeLandIndexTemp <= tmpPlaneLandIndexTemp + 6){
    		                					plane.score -= 3;			
    		                					if (plane.score <= 0){
    		                						plane.score = 1;
    		                					}		
    		            					}		
    		            				}
    		            				else{
    		            					tmpPlaneLandIndexTemp = tmpPlaneLandIndexTemp+52;
    		            					if (plane.stepsCanMove + planeLandIndexTemp > tmpPlaneLandIndexTemp 
    		            							&& plane.stepsCanMove + planeLandIndexTemp <= tmpPlaneLandIndexTemp + 6){
    		                					plane.score -= 3;
    		                					if (plane.score <= 0){
    		                						plane.score = 1;
    		                					}	
    		            					}		
    		            				}
    	        					}
    	        				}	
    						}
    					}
    				}

					// priority of avoiding being eaten, when the plane is chased by an enemy plane close behind
    				if (plane.landIndex <= 51){
    					for (Player tmpPlayer : playerUtil.players){
    						if (tmpPlayer != this){
    	        				for (Plane tmpPlane : tmpPlayer.planes){
    	        					// consider only the planes which is not still in home lane
    	        					if (tmpPlane.landIndex < 52){  
    		        					// An enemy that is ahead is shifted back by 52, so the
    		        					// difference is how far the enemy trails along the ring
    		        					// and is never negative. Example: plane at 20, enemy at 16
    		        					// gives 4, so +13; an enemy at 12 gives 8, so +2.
    		        					int planeLandIndexTemp = plane.landIndex + 1;
    		        					int neighbourPlaneLandIndexTemp = tmpPlane.landIndex+1; 
    		            				if (planeLandIndexTemp < neighbourPlaneLandIndexTemp){
    		            					neighbourPlaneLandIndexTemp = neighbourPlaneLandIndexTemp-52;		            					
    		            				}
       		            				
		            					if ((planeLandIndexTemp - neighbourPlaneLandIndexTemp) <= 6){
		            						 plane.score += 13;		            					
		            					}
		            					if ((planeLandIndexTemp - neighbourPlaneLandIndexTemp) > 6 
		            							&& (planeLandIndexTemp - neighbourPlaneLandIndexTemp) <= 9){
		            						 plane.score += 2;		            					
		            					}
		            						
    	        					}
    	        				}	
    						}
    					}
    				}
        			
        		}
	    		
    		}
    		// priority of taking off: new score
    		if (playerUtil.isTakeOffNumber(gameUtil.rolledNumber)
    				&& plane.hasTakenOff == false && plane.hasReachedDestination == false){ 
    				if (takeOffNum == 2){
    					plane.score += 5;
    				}
    				plane.score += 6;
    		}
    		
    		
    		
    	}
        
        
        
        // find the only suitable plane
        int maxScore = 0;
        Plane highestScorePlane = null;
        Iterator<Plane> it = planes.iterator();
        while (it.hasNext()){
        	Plane plane = it.next();
        	// Planes at home are zeroed when the roll is not a take-off number, so they cannot be
        	// picked.
        	if (!playerUtil.isTakeOffNumber(gameUtil.rolledNumber)
        			&& plane.hasTakenOff == false && plane.hasReachedDestination == false){
        		plane.score = 0;
        	}
        	if (plane.score < 0){
        		plane.score = 1;
        	}
        	// The comparison is strict, so on a tie the earliest plane in the list wins. If every
        	// score is 0 the result is null.
        	if (!plane.hasReachedDestination && plane.score > maxScore){
    			highestScorePlane = plane;
    			maxScore = plane.score;
    		}
        }	
        return highestScorePlane;
	}
	
	/**
	 * Exactly four planes must exist. Each key ends in indexOfGame, and the planes are saved under
	 * (indexOfGame, i).
	 */
	public void saveData(SharedPreferences.Editor prefsPrivateEditor, int indexOfGame){
		prefsPrivateEditor.putInt("PLAYER_COLOUR" + indexOfGame, colour);
		prefsPrivateEditor.putBoolean("PLAYER_ISHUMAN" + indexOfGame, isHuman);
		prefsPrivateEditor.putBoolean("PLAYER_ISFINISHED" + indexOfGame, isFinished);

		for (int i = 0; i < 4; i++){
			Plane plane = planes.get(i);
			plane.saveData(prefsPrivateEditor, indexOfGame, i);
		}
	}
	
	/**
	 * Only isFinished is read here; colour and isHuman come from the constructor. The planes list
	 * is replaced, and each plane is attached to scene child 2 and made touchable.
	 */
	public void setPlayerData(GameScene gameScene, TiledTextureRegion[][] pPlaneTextureRegions, GameUtil gameUtil, SharedPreferences prefsPrivate, int indexOfGame){
		isFinished = prefsPrivate.getBoolean("PLAYER_ISFINISHED" + indexOfGame, false);
		planes = new ArrayList<Plane>();
		for (int i = 0; i < 4; i++){	
			// indexOfGame and i match the row and column that saveData used for each plane.
			Plane plane = getRestoredPlane(prefsPrivate, pPlaneTextureRegions[colour][i], gameScene.getChild(GameScene.LAYER_PLANES), gameUtil, colour, 0, indexOfGame, i);
			planes.add(plane);
			gameScene.getChild(GameScene.LAYER_PLANES).attachChild(plane);
			gameScene.registerTouchArea(plane);
		}
	}
	
	
	private Plane getRestoredPlane(SharedPreferences prefsPrivate, TiledTextureRegion pTextureRegion, IEntity pPlaneLayer, GameUtil gameUtil, int pColour, int landIndex, int rowIndex, int colIndex) {
		// A missing key gives position 0,0.
		float x = prefsPrivate.getFloat(CommonUtil.getPlanePrefKeyName("x", rowIndex, colIndex), 0);
		float y = prefsPrivate.getFloat(CommonUtil.getPlanePrefKeyName("y", rowIndex, colIndex), 0);
		Plane plane = new Plane(x, y, pTextureRegion, pPlaneLayer, gameUtil, pColour, landIndex);
		plane.restorePlaneData(prefsPrivate, rowIndex, colIndex);
		return plane;
	}
	
}
