/*
 * Stand-in for MPAndroidChart's Legend. The app turns the legend off, and this stand-in never
 * draws one.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
