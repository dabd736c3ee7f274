/*
 * Checks ThumbNail's scaling by writing a 200 by 100 PNG into a temporary folder, scaling it
 * several ways and reading back the output size. It also scales a gray image with alpha in memory.
 * size decodes an image file with ImageIO and returns its width and height.
 */
package com.zaldaren.image;

import static org.junit.Assert.*;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThumbNailTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static int[] size( File f ) throws Exception
	{
		BufferedImage img = ImageIO.read( f );
		return new int[] { img.getWidth(), img.getHeight() };
	}

	@Test
	public void scalesToASizeAndToFit() throws Exception
	{
		BufferedImage src = new BufferedImage( 200, 100, BufferedImage.TYPE_INT_RGB );
		src.setRGB( 0, 0, 0xff0000 );
		File in = new File( tmp.getRoot(), "in.png" );
		ImageIO.write( src, "png", in );
		File out = new File( tmp.getRoot(), "out.png" );

		// A fixed size of 40 by 30 ignores the source's 2:1 aspect.
		assertTrue( ThumbNail.scaleImage( in, out, 40, 30 ) );
		assertArrayEquals( new int[] { 40, 30 }, size( out ) );
		// Factors scale each side separately: 200 * 0.5 = 100 wide and 100 * 2.0 = 200 high.
		assertTrue( ThumbNail.scaleImage( in, out, 0.5, 2.0 ) );
		assertArrayEquals( new int[] { 100, 200 }, size( out ) );
		// Fitting width 50 keeps the aspect, giving 100 * 50 / 200 = 25 high; fitting height 50
		// gives 200 * 50 / 100 = 100 wide.
		assertTrue( ThumbNail.scaleImageFitWidth( in, out, 50 ) );
		assertArrayEquals( new int[] { 50, 25 }, size( out ) );
		assertTrue( ThumbNail.scaleImageFitHeight( in, out, 50 ) );
		assertArrayEquals( new int[] { 100, 50 }, size( out ) );
		// Fit-any with 20 gives 20 by 10, the same as fitting the width to 20, and the output here
		// is a .jpg file.
		assertTrue( ThumbNail.scaleImageFitAny( in, new File( tmp.getRoot(), "out.jpg" ), 20 ) );
		assertArrayEquals( new int[] { 20, 10 }, size( new File( tmp.getRoot(), "out.jpg" ) ) );
		// An empty file is not an image, so scaleImage gives false instead of throwing.
		assertFalse( ThumbNail.scaleImage( tmp.newFile( "not-an-image.png" ), out, 1, 1 ) );
	}

	@Test
	public void scalesAGrayImageWithAlpha()
	{
		ColorModel cm = new ComponentColorModel( ColorSpace.getInstance( ColorSpace.CS_GRAY ), true, false,
			Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE );
		// An 8 by 8 gray image with alpha matches no predefined type, so getType is TYPE_CUSTOM;
		// scaling must still keep the alpha channel.
		BufferedImage src = new BufferedImage( cm, cm.createCompatibleWritableRaster( 8, 8 ), false, null );
		assertEquals( BufferedImage.TYPE_CUSTOM, src.getType() );
		BufferedImage scaled = ThumbNail.getScaleImage( src, 4, 2 );
		assertEquals( 4, scaled.getWidth() );
		assertTrue( scaled.getColorModel().hasAlpha() );
	}
}
