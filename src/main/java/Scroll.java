import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**	How to use:
*
 * <applet code=Scroll.class width=323 height=120>
 * <param name=text value="#S0.5#A010 langer Text ... #S0.3#B005 weiterer Text ...#S0.2">
 * <param name=text_ypos value="60">
 * <param name=texthight value="23">
 * <param name=font value="Lucida Bright">
 * <param name=bgcolor value="000000">
 * <param name=txtcol value="FFF70A">
 *</applet>
 *
 * Steuercodes im Text (je 5 Zeichen): #Sx.x Tempo, #A000 bis #H000 Wellenamplitude und -geschwindigkeit
 */

public class Scroll extends Applet implements Runnable{

	int xs,ys,text_ypos,counter=0,size,num,sleep;
	Color bg; int txtcol;
	String value; String rohtext; String text;
	int texthight;
	Scrolltext Scroller;
	String font;

    	Image buffer_i = null;
	Graphics buffer_g = null;
	Thread kicker = null;
	public String getAppletInfo()
	{
	    return "Name: Sterne 2D\r\nAutor: Max Beispiel\r\nErstellt mit dem JDK 1.2";
	}

	public void init(){
	    //Fenster Größe
	    xs=size().width; ys=size().height;

	    //Starte Init
	    //text
	    rohtext=getParameter("text");
	    //texthight
	    value=(getParameter("texthight"));
		// A missing parameter falls back to 20 pixels; a non-numeric value throws
		// NumberFormatException and init stops.
		texthight=value == null ? 20 : Integer.valueOf(value).intValue();
	    //font
	    font=getParameter("font");
	    //text_ypos
	    value=(getParameter("text_ypos"));
		text_ypos=value == null ? (ys/2) : Integer.valueOf(value).intValue();
   		//sleep
	    value=(getParameter("sleep"));
		sleep=value == null ? 25 : Integer.valueOf(value).intValue();
    	//color
    	value=(getParameter("txtcol"));
		// Parsed as hex RGB; the default 255 is pure blue, not white.
		txtcol=value == null ? 255 : Integer.valueOf(value,16).intValue();
		value=(getParameter("bgcolor"));
		// A missing bgcolor parameter falls back to black.
		bg=value == null ? Color.black : new Color(Integer.valueOf(value,16).intValue());

		//Init Ende

	    //Zeichen Sachen
		if (rohtext!=null){
			Scroller= new Scrolltext(rohtext,font,texthight,txtcol,xs,ys,text_ypos);
		}

       // If the off-screen image cannot be made, paint draws straight to the screen and may
       // flicker.
       try {
	    	buffer_i = createImage(size().width,size().height);
	       	buffer_g = buffer_i.getGraphics();
        	}	catch (Exception e) {
	       	buffer_g = null;
	       	};
	}

	public void paint(Graphics g){
		if (buffer_g!=null) {
			paintMe(buffer_g);
			g.drawImage(buffer_i,0,0,this);
		} else {paintMe(g);};
	};

	public void paintMe(Graphics g){
		//Löschen der alten Grafik
		g.setColor(bg);
		g.fillRect(0,0,size().width,size().height);

		if (rohtext!=null){
			Scroller.Run(g);
		}

	};


	public void run() {
    		// Loops until stop sets kicker to null; the sleep parameter sets the frame interval in
    		// milliseconds, default 25.
    		while (kicker!=null){
			try { Thread.sleep(sleep);}
			catch (InterruptedException e){};
	 		repaint();
		}
	}

	public void start() {
		if (kicker==null) {
             	kicker=new Thread(this);
  	      	kicker.start();}
    	}

	public void stop() {
		if (kicker!=null) {
			kicker.stop();
	    		kicker=null;} }

	/**
	 * Calls paint without clearing first, since paintMe fills the whole area itself.
	 */
	public final synchronized void update(Graphics g) {
		paint(g);
	}
}
