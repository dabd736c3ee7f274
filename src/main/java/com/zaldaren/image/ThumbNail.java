package com.zaldaren.image;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ThumbNail 
{
	public static BufferedImage getScaleImage(BufferedImage source, int width, int height)
	{
		int type = source.getType();
		// A custom type, such as a gray PNG with alpha, can't be created, so the scaled image is
		// plain RGB, with alpha when the source has it.
		if (type == BufferedImage.TYPE_CUSTOM)
			type = source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage image = new BufferedImage(width, height, type);
		Graphics2D g = image.createGraphics();
	    g.drawImage(source, 0, 0, width, height, null);
		return image;
	
	}
	
	/**
	 * 
	 * @param source
	 * @param xscale
	 * @param yscale
	 * @return
	 */
	public static BufferedImage getScaleImage(BufferedImage source, double xscale, double yscale)
	{
		return getScaleImage(source, (int)(source.getWidth()* xscale), (int)(source.getHeight()* yscale));
	
	}
	/**
	 * 
	 * @param input
	 * @param output
	 * @param width
	 * @param height
	 * @return
	 * @throws IOException
	 */
	public static boolean scaleImage(File input, File output, int width, int height) throws IOException
	{
		BufferedImage image = ImageIO.read(input);
		if(image == null) return false;
		image = getScaleImage(image, width, height);
		String name = output.getName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return ImageIO.write(image, format, output);
	}
	
	/**
	 * 
	 * @param input
	 * @param output
	 * @param xscale
	 * @param yscale
	 * @return
	 * @throws IOException
	 */
	public static boolean scaleImage(File input, File output, double xscale, double yscale) throws IOException
	{
		
		BufferedImage image = ImageIO.read(input);
		if(image == null) return false;
		image = getScaleImage(image, xscale, yscale);
		String name = output.getName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return ImageIO.write(image, format, output);
	}
	
	/**
	 * 
	 * @param input
	 * @param output
	 * @param width
	 * @return
	 * @throws IOException
	 */
	public static boolean scaleImageFitWidth(File input, File output, int width) throws IOException
	{
		
		BufferedImage image = ImageIO.read(input);
		if(image == null) return false;
		double sourceW = image.getWidth();
		double sourceH = image.getHeight();
		double wRatio = width/sourceW;
		double hRatio = wRatio;
		image = getScaleImage(image, wRatio, hRatio);
		String name = output.getName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return ImageIO.write(image, format, output);
	}
	
	/**
	 * 
	 * @param input
	 * @param output
	 * @param height
	 * @return
	 * @throws IOException
	 */
	public static boolean scaleImageFitHeight(File input, File output, int height) throws IOException
	{
		
		BufferedImage image = ImageIO.read(input);
		if(image == null) return false;
		double sourceW = image.getWidth();
		double sourceH = image.getHeight();
		double hRatio = height/sourceH;
		double wRatio = hRatio;
		image = getScaleImage(image, hRatio, wRatio);
		String name = output.getName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return ImageIO.write(image, format, output);
	}

	
	public static boolean scaleImageFitAny(File input, File output, int targetLength) throws IOException
	{
		
		BufferedImage image = ImageIO.read(input);
		if(image == null) return false;
		double sourceW = image.getWidth();
		double sourceH = image.getHeight();
		double wRatio = targetLength/sourceW;
		double hRatio = targetLength/sourceH;
		double ratio = 1.0D;
		if(sourceW >= sourceH) //  according width
		{
			ratio = wRatio;
		}
		else  // according Height
		{
			ratio = hRatio;
		}
		image = getScaleImage(image, ratio, ratio);
		String name = output.getName();
		String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return ImageIO.write(image, format, output);
	}
	
	public static void main(String[] args)
	{
		try
		{
			ThumbNail.scaleImageFitHeight(new File("./bg.jpg"), new File("./bg2.jpg"), 500);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
