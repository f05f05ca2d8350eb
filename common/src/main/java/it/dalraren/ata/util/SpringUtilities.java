package it.dalraren.ata.util;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Disposizione a griglia dei componenti di un contenitore con SpringLayout.
 */
public class SpringUtilities {

  // Dispone i primi rows*cols componenti in righe e colonne: ogni colonna e'
  // larga quanto la sua cella piu' larga, ogni riga alta quanto la sua cella
  // piu' alta; la griglia parte da initialX, initialY, con xPad e yPad tra le
  // celle, e il contenitore prende la misura della griglia.
  public static void makeCompactGrid(Container parent,
                                     int rows, int cols,
                                     int initialX, int initialY,
                                     int xPad, int yPad) {
    SpringLayout layout = (SpringLayout) parent.getLayout();

    Spring x = Spring.constant(initialX);
    for (int c = 0; c < cols; c++) {
      Spring larghezza = Spring.constant(0);
      for (int r = 0; r < rows; r++) {
        larghezza = Spring.max(larghezza, cella(layout, parent, r, c, cols).getWidth());
      }
      for (int r = 0; r < rows; r++) {
        SpringLayout.Constraints vincoli = cella(layout, parent, r, c, cols);
        vincoli.setX(x);
        vincoli.setWidth(larghezza);
      }
      x = Spring.sum(x, Spring.sum(larghezza, Spring.constant(xPad)));
    }

    Spring y = Spring.constant(initialY);
    for (int r = 0; r < rows; r++) {
      Spring altezza = Spring.constant(0);
      for (int c = 0; c < cols; c++) {
        altezza = Spring.max(altezza, cella(layout, parent, r, c, cols).getHeight());
      }
      for (int c = 0; c < cols; c++) {
        SpringLayout.Constraints vincoli = cella(layout, parent, r, c, cols);
        vincoli.setY(y);
        vincoli.setHeight(altezza);
      }
      y = Spring.sum(y, Spring.sum(altezza, Spring.constant(yPad)));
    }

    SpringLayout.Constraints contenitore = layout.getConstraints(parent);
    contenitore.setConstraint(SpringLayout.EAST, x);
    contenitore.setConstraint(SpringLayout.SOUTH, y);
  }

  private static SpringLayout.Constraints cella(SpringLayout layout, Container parent,
                                                int r, int c, int cols) {
    return layout.getConstraints(parent.getComponent(r * cols + c));
  }
}
