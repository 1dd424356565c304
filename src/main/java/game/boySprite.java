/*
 * Moves the player-controlled sprite across a room's terrain and drives a companion sprite that
 * trails it. Each move picks a walking frame sequence from a 3x3 direction table. It tests the
 * candidate position by shifting the terrain and checking the dot sprite against the room's alpha
 * terrain. On success it records the step in a short history, and the oldest step in that history
 * is replayed on GameScreen.dan, so the companion walks behind. setPosition jumps directly and
 * resets the history, and render paints both sprites only while visible.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class boySprite {
    private Image image;
    private Image dotImage;
    public Sprite sprite;
    public Sprite dotSprite;
    private int positionX;
    private int positionY;
    private int frameWidth;
    private int frameHeight;
    private int numFrames;
    private int currentFrame;
    private boolean visible = false;

    private int dirX;
    private int dirY = 0;
    private int oldDirection;
    private int stepBit = 0;
    private int hSpeed = 3;
    private int vSpeed = 2;
    private int backColor;
    private int[][] moves;
    private int[][] pos;
    /**
     * Index of the newest history entry. A step recorded now slides to index 0 over four moves and
     * is replayed on the fifth accepted move after it.
     */
    private int tailLen = 4;
    /**
     * Indexed as [1+dx][1+dy] with dx and dy in -1..1, each entry a four-frame sequence; e.g.
     * dx=-1, dy=1 gives {5,5,13,13}, and dx=1, dy=0 gives {0,0,8,8}.
     */
    private int[][][] dirIndex = {{{6, 6, 14, 14}, {1, 1, 9, 9}, {5, 5, 13, 13}},
                                  {{2, 2, 10, 10}, {0, 0, 8, 8}, {3, 3, 11, 11}},
                                  {{7, 7, 15, 15}, {0, 0, 8, 8}, {4, 4, 12, 12}}};
    private int[] pixInfo = new int[10];

    public boySprite(String image, int frameWidth, int frameHeight) throws
        Exception {
        this.image = Image.createImage(image);
        this.dotImage = Image.createImage("/images/sprites/peoples/dot.png");
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        sprite = new Sprite(this.image, this.frameWidth, this.frameHeight);
        dotSprite = new Sprite(this.dotImage);
        sprite.setFrameSequence(dirIndex[2][1]);
        positionX = 190;
        positionY = 60;
        // Only rows 0 to tailLen (0..4) of these 10-row history arrays are used.
        moves = new int[10][2];
        pos = new int[10][2];
    }

    /**
     * Returns the oldest position and move rows themselves, not copies, so later shifts overwrite
     * the values the caller holds.
     */
    public int[][] getLastMoves() {
        int[][] ar = new int[2][2];
        ar[0] = pos[0];
        ar[1] = moves[0];
        return ar;
    }

    public void move(roomClass gameMap, int maxX, int maxY) {
        // Zero input means standing still: the sequence for the last direction is selected and
        // reset to its first frame, and the position is not touched.
        if ((maxX == 0) && (maxY == 0)) {
            sprite.setFrameSequence(dirIndex[1 + dirX][1 + dirY]);
            sprite.setFrame(0);
            stepBit = 0;
            System.gc();
        }
        else {
            // Moving in the same direction as the previous step keeps the running sequence and
            // advances it; a new direction restarts with that direction's sequence.
            if ( (dirX == maxX) && (dirY == maxY)) {
                sprite.nextFrame();
            }
            else {
                sprite.setFrameSequence(dirIndex[1 + maxX][1 + maxY]);
            }
            dirX = maxX;
            dirY = maxY;
          // Candidate position, e.g. x 190 with maxX 1 and hSpeed 3 gives 193, and y 60 with maxY
          // -1 and vSpeed 2 gives 58.
          int newX = positionX + maxX * hSpeed;
          int newY = positionY + maxY * vSpeed;
          if (newX > 0 && newY > 0 && newX < gameMap.terrain.getWidth() &&
              newY < gameMap.terrain.getHeight()) {
              // The terrain is shifted to the candidate first so that the collision test sees the
              // dot against the terrain at the new spot.
              gameMap.moveTerrain(newX, newY);
              // Pixel-level overlap with the alpha terrain is what allows the step.
              if (dotSprite.collidesWith(gameMap.getAlphaTerrain(), true)) {
                  // In room 16, x above 215 stays blocked until roomStates[16] becomes non-zero.
                  // The follower and history below still advance even when the step is refused
                  // here.
                  if (GameScreen.currentRoom == 16) {
                      if (newX <= 215 || GameScreen.data.roomStates[16] != 0) {
                          positionX = newX;
                          positionY = newY;
                      }
                  }
                  else {
                      positionX = newX;
                      positionY = newY;
                  }
                  // Places the follower from the gap between the current position and history
                  // entry 1; e.g. positionX 193 and pos[1][0] 190 give 64-193+190-12 = 49.
                  GameScreen.dan.setPosition(64 -
                                                    positionX +
                                                    pos[1][0] -
                                                    12,
                                                    64 -
                                                    positionY +
                                                    pos[1][1] -
                                                    23);
                  // dan correct
                  GameScreen.dan.move(moves[0][0], moves[0][1]);
                  // Shifts both histories one place toward index 0 and puts the current step at
                  // tailLen; moves[0] was already read above, before this shift.
                  for (int r = 0; r < tailLen; r++) {
                      moves[r][0] = moves[r + 1][0];
                      moves[r][1] = moves[r + 1][1];
                  }
                  moves[tailLen][0] = maxX;
                  moves[tailLen][1] = maxY;
                  for (int r = 0; r < tailLen; r++) {
                      pos[r][0] = pos[r + 1][0];
                      pos[r][1] = pos[r + 1][1];
                  }
                  pos[tailLen][0] = positionX;
                  pos[tailLen][1] = positionY;
              }
              else {
                  // Step refused: the terrain goes back to the unchanged position.
                  gameMap.moveTerrain(positionX, positionY);
              }
          }
        }
    }

    public int getX() {
        return positionX;
    }

    public int getY() {
        return positionY;
    }

    public void setVisible(boolean val) {
        visible = val;
    }

    public int getVisible() {
        if (visible) {
            return 1;
        }
        else {
            return 0;
        }
    }

    public void setPosition(roomClass gameMap, int positionX, int positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
        // The terrain follows the new position immediately, with no collision test.
        gameMap.moveTerrain(positionX, positionY);
        // Clears history entries 0 to tailLen so the follower does not replay moves from before
        // the jump.
        for (int r = 0; r <= tailLen; r++) {
            moves[r][0] = 0;
            moves[r][1] = 0;
        }
        // Filling every history slot with the new spot makes the follower's next placement
        // relative to the jump target.
        for (int r = 0; r <= tailLen; r++) {
            pos[r][0] = positionX;
            pos[r][1] = positionY;
        }
    }

    public void render(Graphics g) {
        if (visible) {
            sprite.paint(g);
            dotSprite.paint(g);
        }
    }

}
