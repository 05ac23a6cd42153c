/*
 * Scrolls a text string leftward across a fixed-width area, reading five-character control codes
 * embedded in the raw text to set scroll speed and a vertical sine-wave wobble. The constructor
 * strips the codes into a plain display string and measures how many characters fill the width.
 * Each Run call draws one frame and advances a second read pointer through the raw text in step
 * with the scrolled characters, so codes take effect as their position reaches the screen. Speed
 * and amplitude ease toward their targets a small step per frame rather than jumping.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class Scrolltext extends Applet{

	String rohtext,text; 
	Font font; Color txtcol; int xs,ys;
	/**
	 * offset is the index in text of the first drawn character, endset is how many characters are
	 * drawn, and effect_offset is the read position in rohtext used by makeEffects.
	 */
	int offset=0,endset=0,effect_offset=0;
	/**
	 * scrollcounter is the x pixel position of the drawn substring; d_scroll is the current
	 * pixels-per-frame speed, eased toward d_scrollvorgabe.
	 */
	double scrollcounter=0,d_scroll=0.5,d_scrollvorgabe=0.5; int y_effect=0,amplitude,effectvorgabe=0,amplitudenvorgabe;
	int texthight; double alpha=0; String test="test";
	FontMetrics fm;
	 int text_ypos;

	Scrolltext(String rohtext,String font_s_txt,int texthight,int txtcol,
			int xs,int ys,int text_ypos)
	{

	this.rohtext=rohtext;
	 if (font_s_txt==null) font=new Font("TimesRoman",Font.PLAIN,texthight);
	 else { try {font=new Font(font_s_txt,Font.PLAIN,texthight);} catch (Exception e) {
		 font=new Font("TimesRoman",Font.PLAIN,texthight);}}
	fm=getFontMetrics(font); this.texthight=texthight;
	this.txtcol=new Color(txtcol); this.xs=xs; this.ys=ys;
	 this.text_ypos=text_ypos; scrollcounter=xs;
	// Copying starts at index 10, skipping the first ten characters, which are two leading codes
	// such as "#S0.5#A010".
	offset=10;StringBuffer buffer=new StringBuffer();
	for (int i=10;i<rohtext.length();i++){
		if (rohtext.charAt(i)=='#')
		{
			buffer.append(rohtext.substring(offset,i));
			offset=i+5;
		}
	}
	// Text after the last code is copied too.
	if (offset<rohtext.length()) buffer.append(rohtext.substring(offset));
	// The two calls apply the two leading codes, leaving effect_offset at 10.
	makeEffects();makeEffects();
	text=buffer.toString();buffer=null;offset=0;
	while (endset<rohtext.length() && fm.stringWidth(rohtext.substring(0,endset))<xs)endset++;
	effect_offset=effect_offset+endset+10;
	// Draws 15 extra characters so the right edge stays filled while scrolling, but no more than the
	// whole text.
	endset=Math.min(endset+15,text.length());
	}public void Effects(){
	if (amplitude!=amplitudenvorgabe){
		if (amplitude<amplitudenvorgabe) amplitude++;
		if (amplitude>amplitudenvorgabe) amplitude--;}
		y_effect=(int)Math.round(amplitude*Math.sin(alpha));
	if (effectvorgabe==1) { alpha=alpha+0.05;}
	else if (effectvorgabe==2) { alpha=alpha+0.08;}
	else if (effectvorgabe==3) { alpha=alpha+0.10;}
	else if (effectvorgabe==4) { alpha=alpha+0.15;}
	else if (effectvorgabe==5) { alpha=alpha+0.20;}
	else if (effectvorgabe==6) { alpha=alpha+0.25;}
	else if (effectvorgabe==7) { alpha=alpha+0.30;}
	else if (effectvorgabe==8) { alpha=alpha+0.35;}
	// Wraps alpha after roughly one full period of 2π so it stays small.
	if (alpha>=6.28) alpha=alpha-6.28;
}public void Run(Graphics g){g.setFont(font);
	g.setColor(txtcol);
	if (text.length()>endset+offset) {
  	// Once the first visible character has fully left the left edge, the window shifts by one
  	// character and x resets to 0, keeping the text visually continuous.
  	if (scrollcounter<=-1*fm.stringWidth(text.substring(offset,offset+1))){
		makeEffects();
		scrollcounter=0;
		offset++;	}
	}else {
  	// When the text end is in view, waits until the whole drawn substring is off screen, then
  	// restarts from the right edge and reapplies the leading codes.
  	if (scrollcounter<=-1*fm.stringWidth(text.substring(offset,offset+endset))){
		scrollcounter=xs;
		effect_offset=0;
		makeEffects();makeEffects();
		effect_offset=effect_offset+endset;
		offset=0;}
	}
	if (d_scroll!=d_scrollvorgabe){
		// Eases speed in steps of 0.01, so going from 0.5 to 0.3 takes about 20 frames.
		if (d_scroll<d_scrollvorgabe) d_scroll=d_scroll+0.01;
		if (d_scroll>d_scrollvorgabe) d_scroll=d_scroll-0.01;}
	Effects();
	scrollcounter=scrollcounter-d_scroll;
	g.drawString(text.substring(offset,offset+endset), (int)Math.round(scrollcounter),y_effect+text_ypos);

}public void makeEffects(){

  	// At a '#', the letter after it picks the effect and the next three characters give its value;
  	// "#A010" sets amplitude target 10 and wave step 0.05.
  	if (rohtext.charAt(effect_offset)=='#'){
		if (rohtext.charAt(effect_offset+1)=='S')
		{
			d_scrollvorgabe=Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
		}else if (rohtext.charAt(effect_offset+1)=='A')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=1;
		}else if (rohtext.charAt(effect_offset+1)=='B')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=2;
		}else if (rohtext.charAt(effect_offset+1)=='C')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=3;
		}else if (rohtext.charAt(effect_offset+1)=='D')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=4;
		}else if (rohtext.charAt(effect_offset+1)=='E')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=5;
		}else if (rohtext.charAt(effect_offset+1)=='F')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=6;
		}else if (rohtext.charAt(effect_offset+1)=='G')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=7;
		}else if (rohtext.charAt(effect_offset+1)=='H')
		{
			amplitudenvorgabe=(int) Double.valueOf(rohtext.substring(effect_offset+2,effect_offset+5)).doubleValue();
			effectvorgabe=8;
		}
		// Together with the increment below, this skips the five characters of a code; any other
		// character advances by one.
		effect_offset=effect_offset+4;
	}
	effect_offset++;

}

}
