/*
 * Holds a two-option poll: the two option texts, their vote counts as Number values, and each
 * option's share of the vote. Each increment bumps one count and recomputes both percentages, so
 * the percentage getters return 0 until the first increment.
 */
package com.us.tube.tycoon.sprites;

public class preguntas {
 String id;
 private String op1;
 private String op2;
 private Number op1_votes;
 private Number op2_votes;
 private float percentage1;
 private float percentage2;
 private int idQ;
 
 private boolean isDone;

public preguntas(String id, String op1,
		String op2, Number op1_votes,
		Number op2_votes, int idQ) {
	this.id = id;
	this.op1 = op1;
	this.op2 = op2;
	this.op1_votes = op1_votes;
	this.op2_votes = op2_votes;
	this.idQ = idQ;
	
}

private void calcPercentage(){
	// Float division: 3 and 1 votes give 75 and 25, while two zero counts give NaN rather than
	// throwing.
	percentage1 = ((op1_votes.floatValue())/((op1_votes.floatValue())+(op2_votes.floatValue())))*100;
	percentage2 = ((op2_votes.floatValue())/((op1_votes.floatValue())+(op2_votes.floatValue())))*100;
	
}
 
public String getOp1(){
	
	return op1;
	
}

public String getOp2(){
	
	return op2;
	
}

public String getKey(){
	
	return id;
	
}
 
public Number getOp1_votes(){
	
	return op1_votes;
	
}

public Number getOp2_votes(){
	
	return op2_votes;
	
}

public int getIdQ(){
	
	return idQ;
	
}

public void incrementOp1_votes(){
	 try{
	 // intValue() drops any fraction before adding 1; if it throws, as on a null count, the catch
	 // sets this option to 1 and the other to 0, giving 100 and 0 percent.
	 op1_votes = op1_votes.intValue()+1;
	 calcPercentage();
	 }catch(Exception e){
		 op1_votes = 1; op2_votes=0;
		 calcPercentage();
	 }
}


public void incrementOp2_votes(){
	 try{
	 op2_votes = op2_votes.intValue()+1;
	 calcPercentage();
	 }catch(Exception e){
		 op2_votes = 1; op1_votes=0;
		 calcPercentage();
	 }

}

public float getPercentage1(){
	
	return percentage1;
}


public float getPercentage2(){
	
	return percentage2;
}
	

}
