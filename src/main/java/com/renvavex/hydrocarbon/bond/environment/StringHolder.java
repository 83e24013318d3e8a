/*
 * Mutable holder for seven string slots, first through seventh. Each slot is null until set, and
 * its getters and setters are private to the class, so outside code can only create an instance.
 */
package com.renvavex.hydrocarbon.bond.environment;

public final class StringHolder {
	
	public StringHolder() {}
	
	private String first;

	private String getFirst() {return first;}

	private void setFirst(String first) {this.first = first;}

	private String second;

	private String getSecond() {return second;}

	private void setSecond(String second) {this.second = second;}

	private String third;

	private String getThird() {return third;}

	private void setThird(String third) {this.third = third;}

	private String fourth;

	private String getFourth() {return fourth;}

	private void setFourth(String fourth) {this.fourth = fourth;}

	private String fifth;

	private String getFifth() {return fifth;}

	private void setFifth(String fifth) {this.fifth = fifth;}

	private String sixth;
	
	private String getSixth() {return sixth;}
	
	private void setSixth(String sixth) {this.sixth = sixth;}	
	
	private String seventh;
	
	private String getSeventh() {return seventh;}
	
	private void setSeventh(String seventh) {this.seventh = seventh;}	
	
}
