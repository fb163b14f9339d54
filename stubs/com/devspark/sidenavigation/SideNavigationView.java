/*
 * Stand-in for SideNavigationView of the com.devspark side-navigation library, which no registry
 * serves. Matches only declares a field of it, so the class holds nothing but its name.
 */
package com.devspark.sidenavigation;

public class SideNavigationView {
}
