/*
 * Scales one image file down to fit a box and saves the result as a JPEG beside the source,
 * returning the new file name.
 */
package common.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 缩略图：把目录 path 下的图片 fileName 缩成 JPEG，写在原图旁边。
 */
public class Thumbnail {
    private final String path;
    private final String fileName;

    public Thumbnail(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /** 按比例缩到不超过 w×h（不放大），写成 原名_扩展名.jpg，返回该文件名 */
    public String resizeFix(int w, int h) throws IOException {
        // ImageIO.read returns null when no reader accepts the file, which is turned into an
        // IOException.
        BufferedImage src = ImageIO.read(new File(path, fileName));
        if (src == null) {
            throw new IOException("not an image: " + fileName);
        }
        // The scale is capped at 1.0, so images are never enlarged: an 800×600 image in a 200×200
        // box takes min(0.25, 0.333) = 0.25 and becomes 200×150, while a 100×50 image keeps its
        // size.
        double scale = Math.min(1.0, Math.min((double) w / src.getWidth(), (double) h / src.getHeight()));
        // The lower bound of 1 keeps very thin images drawable: 1000×1 scaled by 0.1 rounds to a
        // height of 0, which is raised to 1.
        int width = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(src.getHeight() * scale));
        // RGB with no alpha channel, as JPEG needs; transparent source pixels are painted white by
        // the drawImage background colour.
        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dest.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, width, height, java.awt.Color.WHITE, null);
        g.dispose();
        int dot = fileName.lastIndexOf('.');
        // The extension is folded into the name so sources that differ only by extension don't
        // collide: "photo.PNG" becomes "photo_png.jpg", and "photo" becomes "photo.jpg".
        String destName = (dot < 0 ? fileName : fileName.substring(0, dot) + "_" + fileName.substring(dot + 1).toLowerCase()) + ".jpg";
        ImageIO.write(dest, "jpg", new File(path, destName));
        return destName;
    }
}
