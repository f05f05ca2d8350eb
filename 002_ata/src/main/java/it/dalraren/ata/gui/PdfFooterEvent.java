/*
 * Draws a footer on each finished PDF page as an iText page event: a horizontal rule, then the
 * footer text and the codiceDomanda value centred on two lines beneath it. Both values are read
 * when each page ends, so setting them before a page closes decides what that page shows.
 */
package it.dalraren.ata.gui;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

/**
 * Gestore degli eventi di footer del modulo PDF
 * 
 */
public class  PdfFooterEvent extends PdfPageEventHelper {

	protected String footerText;
    protected String codiceDomanda;
    
    public void setFooterText(String footerText) {
    	this.footerText = footerText; 
    }
    
    public void setCodiceDomanda(String codiceDomanda) {
    	this.codiceDomanda = codiceDomanda; 
    }

     /**
      * Needs an "art" box on the writer, since everything is placed from its bottom edge. The rule
      * sits 8 points below it from x=0, and the two text lines sit 22 and 36 points below it. Both
      * lines are centred on the box's midpoint, so for left 36 and right 559 that is x=297.5.
      */
     public void onEndPage(PdfWriter writer, Document document) {
    	 Rectangle rect = writer.getBoxSize("art");
    	 LineSeparator line = new LineSeparator();
    	 ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_LEFT, new Phrase(new Chunk(line)),
                    0, rect.getBottom() - 8, 0);
    	 ColumnText.showTextAligned(writer.getDirectContent(),
                 Element.ALIGN_CENTER, new Phrase(footerText),
                 (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() -22, 0);
    	 ColumnText.showTextAligned(writer.getDirectContent(),
                 Element.ALIGN_CENTER, new Phrase(codiceDomanda),
                 (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() -36, 0);
                 
   }
}
