/*
 * Runs the game's intro and exit screens on a fixed 240x320 area, drawing through the owning
 * GameCanvas and setting its fields. loadLogo must run before paintIntro, which shows the title
 * and two character images until checkKeyCode records the sound choice, loads the number images
 * and jumps phase to 40. From then on, each paint advances phase through three timed stages and
 * finally hands control to the game by setting screenState to 2. There are two exit flows,
 * paintExitDialog/handleKey keyed by menuState and paintExitScreen/handleExitKey keyed by
 * subState, and both need loadExitImages first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen {

	GameCanvas game;

	// Logo
	Image titleImage;
	int screenWidth = 240; // screen width
	int screenHeight = 320; // screen height
	/**
	 * Below 40 the intro waits for a key. checkKeyCode sets 40, and paintIntro then increments
	 * phase on every paint; the thresholds 55, 75 and 95 pick the stage.
	 */
	public int phase = 0;

	/**
	 * checkKeyCode acts only while this is true, and paintIntro clears it once phase reaches 40,
	 * so later key presses cannot reload the images.
	 */
	boolean running = true;
	/**
	 * These hold half of screenWidth and screenHeight as literals, so they must be changed
	 * together with those fields.
	 */
	int centerX = 120;
	int centerY = 160;

	Image background; // Background image
	Image[] numberImages; // Images 0..4
	Image[] animImages; // Animation images (5, 6, 7)

	Image[] charImages = new Image[2];
	/**
	 * These are indices into animImages (0..2). They start one step apart so the three slots show
	 * different frames on every paint.
	 */
	int frame0 = 0;// Animation frame index for the left image
	int frame1 = 1;// Animation frame index for the center image
	int frame2 = 2;// Animation frame index for the right image
	String[] texts = { "确认退出", "http://portal.example/gamecms/go/jpgd" };

	// 状态常量
	static final int STATE_CONFIRM = 0;
	static final int STATE_ACTIVE = 1;

	// 状态变量
	int menuState; // 0: confirm, 1: active
	int subState;  // exit screen state

	Image exitImage;
	Image[] buttonImages;

	int loadStep = 0;
	int loadIndex;

	
	public SplashScreen(GameCanvas game) {

		this.game = game;

	}



				void checkKeyCode(int keyCode) {
					if(this.running){
					System.out.println("kyeCode===============" + keyCode);
					// On -6 the character images are also dropped, which is harmless because
					// paintCharacters is not called again once phase is 40.
					if (keyCode == -6) {
						game.soundEnabled = 1;
					System.out.println("kyeCode1111111111111===============" + keyCode);
						releaseCharImages();
						loadNumberImages();
						phase = 40;
					} else if (keyCode == -7) {
					System.out.println("kyeCode22222222222222===============" + keyCode);
						game.soundEnabled = 0;
						loadNumberImages(); phase = 40;
					}
				}
			}

		

		public void paintIntro(Graphics g) {
				

			if (phase < 40) {
				paintBackground(g);
				paintCharacters(g);
			} else {
				// phase is incremented before the tests. Entering at 40 gives stage one on phases
				// 41..54 (14 paints), stage two on 55..74 (20 paints), stage three on 75..94 (20
				// paints), and the hand-off at 95.
				running = false;
				phase++;
				g.drawImage(background, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

				// First phase: Show static images (0, 1, 2) with alignment
				if (phase < 55) {
					g.drawImage(numberImages[0], centerX - numberImages[0].getWidth() - 2, centerY + 12, Graphics.HCENTER
							| Graphics.VCENTER); // Image 0 (left)
					g.drawImage(numberImages[1], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER); // Image 1
																													// (center)
					g.drawImage(numberImages[2], centerX + numberImages[2].getWidth() + 6, centerY + 12, Graphics.HCENTER
							| Graphics.VCENTER); // Image 2 (right)
												
				}

				// Second phase: Show the animated images
				else if (phase < 75) {
						// Only phase 55, the first paint of stage two, starts the one-shot sound.
						if(phase == 55 &&game.soundEnabled == 1){ 
							game.soundPlayer.play(2,false); // 播放音乐
						}							
					// All three x offsets use the width of animImages[0], so the frames are
					// assumed to share one width.
					g.drawImage(animImages[frame0], centerX - animImages[0].getWidth() - 2, centerY + 12, Graphics.HCENTER
							| Graphics.VCENTER); // Animated (left)
					g.drawImage(animImages[frame1], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER); // Animated
																													// (center)
					g.drawImage(animImages[frame2], centerX + animImages[0].getWidth() + 6, centerY + 12, Graphics.HCENTER
							| Graphics.VCENTER); // Animated (right)

					// Update animation frame for the left image
					frame0 = (frame0 + 1) % 3; // Cycle through images 5, 6, 7
					// The (frame + 1) % 3 step cycles 0→1→2→0, and the if blocks leave the value
					// unchanged. For example, starting from 0,1,2 the slots read 1,2,0 after one
					// paint.
					if (frame0 == 0) {
						frame0 = 0; // Start at image 5 again
					}

					// Update animation frame for the center image
					frame1 = (frame1 + 1) % 3; // Cycle through images 5, 6, 7
					if (frame1 == 0) {
						frame1 = 0; // Start at image 5 again
					}

					// Update animation frame for the right image
					frame2 = (frame2 + 1) % 3; // Cycle through images 5, 6, 7
					if (frame2 == 0) {
						frame2 = 0; // Start at image 5 again
					}
					
				}

				// Third phase: Show images 3, 0 and 4
				else if (phase < 95) {
					g.drawImage(numberImages[3], centerX - numberImages[3].getWidth() - 20, centerY + 12, Graphics.HCENTER
							| Graphics.VCENTER); // Image 3 (left)
					g.drawImage(numberImages[0], centerX + 2, centerY + 12, Graphics.HCENTER | Graphics.VCENTER); // Image 0
																													// (center)
					g.drawImage(numberImages[4], centerX + numberImages[4].getWidth() + 7, centerY + 12, Graphics.HCENTER
							| Graphics.VCENTER); // Image 4 (right)
				}

				else {
					// initGame runs before the images are released. If sound is on, the intro clip
					// is stopped and track 1 is started in looping mode.
					game.initGame();
					releaseNumberImages();
					System.gc();
					game.screenState = 2;
					if(game.soundEnabled == 1){
							game.soundPlayer.stop();
							game.soundPlayer.play(1,true); // 播放音乐
							game.soundEnabled = 1;
					}
				}
			}

		}

		public void paintCharacters(Graphics g) {
			// The top-left anchor with x = centerX - width/2 centres each image horizontally,
			// placed 55 and 100 px above the bottom edge.
			g.drawImage(charImages[0],
					centerX
							- charImages[0].getWidth()
							/ 2, screenHeight - 55, Graphics.TOP
							| Graphics.LEFT);
			g.drawImage(charImages[1],
					centerX
							- charImages[1].getWidth()
							/ 2, screenHeight - 100, Graphics.TOP
							| Graphics.LEFT);
		}

		// Method to load the logo
		public void loadLogo() {
			// loadImage catches its own failures, so only the title load can reach this catch; the
			// character images are then left unset. phase is reset to 0 so the intro starts at the
			// character stage.
			try {
				titleImage = Image.createImage("/logo/title.png");
				for(int i = 0 ; i < 2 ; i++){
                	charImages[i] =this.loadImage("s" + i);	
				}
			} catch (Exception e) {
			}
			phase = 0;

		}


        public void releaseCharImages()
		{
			this.charImages  = null;
		}
    


			/**
			 * The path is built as "/logo/<name>.png". On failure this returns null, and callers
			 * store that null as is.
			 */
			public Image loadImage(String filename) {
				try {
						// Load the image from the resources
					return Image.createImage("/logo/" + filename + ".png");	
				} catch (Exception e) {
					System.out.println("load_Image:"+filename+" don't exist!");
					return null;
				}
			}


			public void paintExitDialog(Graphics g) {
				// 清屏
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth, screenHeight);
				
				
				// The confirm state shows the text with buttons 0 (left) and 1 (right); the active
				// state shows exitImage with buttons 3 (left) and 2 (right).
				switch (menuState) {
					case STATE_CONFIRM: 
						g.setColor(0xffffff);
						g.drawString(texts[0], screenWidth/2, screenHeight/2 - 10 , Graphics.TOP | Graphics.HCENTER);
						g.drawImage(buttonImages[0], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
						g.drawImage(buttonImages[1], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
						break;
					case STATE_ACTIVE: 
						// 居中画图
						g.drawImage(exitImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);

						// 按钮
						g.drawImage(buttonImages[3], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
						g.drawImage(buttonImages[2], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
						break;
				}
			}


   
			// 按键逻辑
			public void handleKey(int keyCode) {
				// In the confirm state, -6 returns to game.savedState and -7 advances to the
				// active state. In the active state, -6 clears gameRunning and -7 calls exitApp.
				// Other codes are ignored.
				switch (keyCode) {
       
					case -6: // 左软键
						switch(menuState){
							case STATE_CONFIRM:
								game.gameState = game.savedState;
								break;
							case STATE_ACTIVE:
								game.gameRunning = false;
								break;
						}
					
						break;

					case -7: // 右软键
						switch(menuState){
							case STATE_CONFIRM:
								menuState = STATE_ACTIVE ;
								break;
							case STATE_ACTIVE:
								game.exitApp();
								break;
						}
						
						break;
				}
			}

			/**
			 * This loads exit.png and 00..03.png, and must run before either exit paint method
			 * indexes buttonImages.
			 */
			public void loadExitImages() {
				exitImage =this.loadImage("exit");
				buttonImages = new Image[4];
				for (int i = 0; i < 4; i++) {
					buttonImages[i] = loadImage("0" + i);
				}
			}

			public void releaseExitImages(){
				exitImage = null;
				buttonImages = null;
			}

			/**
			 * This loads bg, 0..4 into numberImages and 5..7 into animImages. loadIndex is reset
			 * after the loads whether they succeeded or not.
			 */
			public void loadNumberImages() {
				try {
						background = loadImage("bg");
						numberImages = new Image[5]; // 5 number images
						for (int i = 0; i < numberImages.length; i++) {
							numberImages[i] =loadImage(""+i);
						}
						animImages = new Image[3]; // 3 animation images
						for (int i = 0; i < animImages.length; i++) {
							animImages[i] =loadImage(""+(i+5));
						}

			
				} catch (Exception e) {
				}
				loadIndex = 0;

			}


			public void releaseNumberImages(){
				background = null;
				numberImages = null;
				animImages = null;
			}


			public void paintBackground(Graphics g) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// Anchor 0 is treated as top-left, so the title sits at x = -25 + 30 = 5, y = 40.
			g.drawImage(titleImage, -25 + screenWidth / 8, screenHeight / 8,
					0);


			
		}


			public void paintExitScreen(Graphics g) {
				// 清屏
				g.setColor(0x000000);
				g.fillRect(0, 0, screenWidth, screenHeight);
				
				
				// Only subState 0 draws anything, so any other value leaves a black screen.
				switch (subState) {
					case 0: 
						g.setColor(0xffffff);
						// 居中画图
						g.drawImage(exitImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);

						// 按钮
						g.drawImage(buttonImages[1], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
						g.drawImage(buttonImages[0], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
						break;
				}
			}

			/**
			 * Here -7 resumes the saved state with resumeMode 2 and releases the exit images, so
			 * loadExitImages must run again before the next paintExitScreen; -6 clears
			 * gameRunning. This matches the layout that draws button 1 on the left and button 0 on
			 * the right.
			 */
			public void handleExitKey(int keyCode) {
				switch (keyCode) {
				case -7: 
					switch(subState){
						case 0:
							game.gameState = game.savedState;
							game.resumeMode = 2;
      						releaseExitImages();
							break;
					}
					
					break;
					case -6: 
					switch(subState){
						case 0:
							game.gameRunning = false;
	
							break;
					}
					
					break;
				}
			}




}
