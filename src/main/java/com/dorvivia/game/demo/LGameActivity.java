/*
 * Inherits all GameActivity behaviour unchanged; MainActivity opens it from the landscape button.
 */
package com.dorvivia.game.demo;

public class LGameActivity extends GameActivity{

}
