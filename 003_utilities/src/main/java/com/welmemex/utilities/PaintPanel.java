/*
 * Records mouse-drag positions, each with the colour in force when it was captured, and redraws
 * them as small dots. While the panel is not read-only, every drag that finds room appends to
 * parallel point and colour arrays and triggers a repaint. paintComponent then draws the first
 * pointCount entries, scaling each coordinate by the width and height factors. Callers can install
 * their own arrays and count through the setters, for example to replay a saved drawing read-only.
 */
package com.welmemex.utilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

//------------------------------------------------------------------------------
// demo of paint brush using simple points and a mouse tracker

public class PaintPanel extends JPanel
{
  private int pointCount = 0;
  /**
   * Default capacity of the point and colour arrays, also used when reset allocates a fresh point
   * array.
   */
  private static final int maxpoints =  10000;
  private Point[] points = new Point[maxpoints];
  /**
   * Parallel to points by index; a null entry is painted in defaultColor instead.
   */
  private Color[] pointColor = new Color[maxpoints];
  private Color defaultColor = Color.RED;
  private Color currentColor = Color.RED;
  private boolean readOnly = false;
  /**
   * Applied only when painting, so stored points stay in mouse coordinates and changing a scale
   * rescales the whole drawing.
   */
  private double heightScale = 1.0;
  private double widthScale = 1.0;

// constructor
  public PaintPanel()
  {
    addMouseMotionListener(new MouseMotionAdapter()
    {
      @Override
     public void mouseDragged(MouseEvent event)
     {
       if (!readOnly)          // if not readonly then respond to mouse events
       {
         // Checks the current array's length rather than maxpoints, so an array passed to
         // setPoints sets the capacity; once full, further drags are ignored.
         if (pointCount < points.length)
         {
           points[pointCount] = event.getPoint();
           pointColor[pointCount] = currentColor;
           pointCount++;
           repaint();
         }
       }
     }
    });
  }

// -----------------------------------------------------------------------------
// reset the drawing panel
  public void reset()
  {
    pointCount = 0;
    // Only the point array is replaced; old colour entries remain and are overwritten as new
    // points fill from index 0.
    points = new Point[maxpoints];
    repaint();
  }

// -----------------------------------------------------------------------------
  public void setReadOnly(boolean value)
  {
    readOnly = value;
  }

// -----------------------------------------------------------------------------
  public void setHeightScale(double value)
  {
    heightScale = value;
  }

// -----------------------------------------------------------------------------
  public void setWidthScale(double value)
  {
    widthScale = value;
  }

// -----------------------------------------------------------------------------
  public void setDefaultColor(Color value)
  {
    defaultColor = value;
  }

// -----------------------------------------------------------------------------
  public Color getDefaultColor()
  {
    return defaultColor;
  }

// -----------------------------------------------------------------------------
  public void setCurrentColor(Color value)
  {
    currentColor = value;
  }

// -----------------------------------------------------------------------------
  public Color getCurrentColor()
  {
    return currentColor;
  }

// -----------------------------------------------------------------------------
  public int getPointCount()
  {
    return pointCount;
  }

// -----------------------------------------------------------------------------
  public void setPointCount(int value)
  {
    // paintComponent reads indexes 0 to value-1 of both arrays, so value must not exceed their
    // length and those point slots must be filled.
    pointCount = value;
  }

// -----------------------------------------------------------------------------
  public int getMaxpoints()
  {
    return maxpoints;
  }

// -----------------------------------------------------------------------------
  public Point[] getPoints()
  {
    return points;
  }

// -----------------------------------------------------------------------------
  public void setPoints(Point[] value)
  {
    points = value;
    // Repaints at once, unlike setColors, which takes effect on the next repaint.
    repaint();
  }

// -----------------------------------------------------------------------------
  public Color[] getColors()
  {
    return pointColor;
  }

// -----------------------------------------------------------------------------
  public void setColors(Color[] value)
  {
    pointColor = value;
  }

// -----------------------------------------------------------------------------
  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    for (int i = 0; i < pointCount; i++)
    {
      if (pointColor[i] != null) // if specific point Color is set then use it for this point
      { g.setColor(pointColor[i]); }

      else                       // if no point specific color in array then use default color
      { g.setColor(defaultColor); }

      // Each dot is a 4x4 oval with its top-left at the scaled point, truncated to int; for
      // example (10,40) with widthScale 2.0 and heightScale 0.5 lands at (20,20).
      g.fillOval((int)(points[i].x * widthScale), (int)(points[i].y * heightScale), 4, 4);
    }
  }

//--- end of class
}
